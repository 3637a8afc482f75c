package com.pelnotro.gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches the touch events an activity dispatches and reports horizontal swipes and double taps.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	/** Finger moved right to left: show the next item. */
	public static final int SWIPE_LEFT = 3;
	/** Finger moved left to right: show the previous item. */
	public static final int SWIPE_RIGHT = 4;

	private final GestureDetector _detector;
	private final SimpleGestureListener _listener;
	private final float _minDistance;
	private boolean _swiped = false;

	public SimpleGestureFilter(Activity activity, SimpleGestureListener listener) {
		_detector = new GestureDetector(activity, this);
		_listener = listener;
		_minDistance = 50 * activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * Feeds one event to the detector. An event that completes a swipe goes on as ACTION_CANCEL,
	 * so the view under the finger takes no click from it.
	 */
	public void onTouchEvent(MotionEvent event) {
		_swiped = false;
		_detector.onTouchEvent(event);
		if (_swiped)
			event.setAction(MotionEvent.ACTION_CANCEL);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null)
			return false;
		float dx = e2.getX() - e1.getX();
		if (Math.abs(dx) < _minDistance || Math.abs(dx) <= Math.abs(e2.getY() - e1.getY()))
			return false;
		_swiped = true;
		_listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		_listener.onDoubleTap();
		return true;
	}

	public static interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
