package com.pelnotro.listdrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.pelnotro.R;

/**
 * ListView whose rows can be reordered by dragging their handle (R.id.ImageView01). A row let go
 * after being dragged sideways by more than half the list's width is removed instead.
 */
public class DragNDropListView extends ListView {

	private DragListener _dragListener = null;
	private DropListener _dropListener = null;
	private RemoveListener _removeListener = null;

	/** Row being dragged, or null. */
	private View _dragView = null;
	private int _dragPosition = INVALID_POSITION;
	/** Picture of the dragged row, drawn under the finger. */
	private Bitmap _dragBitmap = null;
	private int _startX, _dragY, _touchOffset;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener listener) {
		_dragListener = listener;
	}

	public void setDropListener(DropListener listener) {
		_dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		_removeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The handle is a Button, so the drag must be taken before the row sees the touch.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag((int) event.getX(), (int) event.getY()))
			return true;
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (_dragView == null)
			return super.onTouchEvent(event);
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			_dragY = y;
			if (_dragListener != null)
				_dragListener.onDrag(x, y, this);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag(x, y, event.getActionMasked() == MotionEvent.ACTION_UP);
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (_dragBitmap != null)
			canvas.drawBitmap(_dragBitmap, 0, _dragY - _touchOffset, null);
	}

	/** Starts a drag when (x, y) is on a row's handle. */
	private boolean startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION)
			return false;
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(R.id.ImageView01);
		if (handle == null || handle.getVisibility() != VISIBLE)
			return false;
		Rect bounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		offsetDescendantRectToMyCoords(handle, bounds);
		if (!bounds.contains(x, y))
			return false;
		_dragView = row;
		_dragPosition = position;
		_startX = x;
		_dragY = y;
		_touchOffset = y - row.getTop();
		if (_dragListener != null)
			_dragListener.onStartDrag(row);
		// Taken after onStartDrag, so the picture shows the row as the listener marked it.
		if (row.getWidth() > 0 && row.getHeight() > 0) {
			_dragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
			row.draw(new Canvas(_dragBitmap));
		}
		invalidate();
		return true;
	}

	/** Ends the drag; on release the row is dropped on the row under y (or removed). */
	private void stopDrag(int x, int y, boolean release) {
		View row = _dragView;
		int from = _dragPosition;
		_dragView = null;
		_dragPosition = INVALID_POSITION;
		if (_dragBitmap != null) {
			_dragBitmap.recycle();
			_dragBitmap = null;
		}
		if (release) {
			if (Math.abs(x - _startX) > getWidth() / 2) {
				if (_removeListener != null)
					_removeListener.onRemove(from);
			} else {
				// Above the first visible row means the first, below the last means the last.
				int to = getFirstVisiblePosition();
				int last = getLastVisiblePosition();
				for (int i = 0; i < getChildCount() && to < last && y > getChildAt(i).getBottom(); i++)
					to++;
				if (to != from && _dropListener != null)
					_dropListener.onDrop(from, to);
			}
		}
		if (_dragListener != null)
			_dragListener.onStopDrag(row);
		invalidate();
	}
}
