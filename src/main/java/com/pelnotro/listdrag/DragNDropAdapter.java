package com.pelnotro.listdrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnotro.R;

import java.util.ArrayList;

/**
 * Shows the caller's text list in R.layout.dragitem rows and keeps the id list in step when rows
 * are moved or removed. Both lists are the caller's own objects, not copies.
 */
public class DragNDropAdapter extends BaseAdapter implements DropListener, RemoveListener {

	private final LayoutInflater _inflater;
	private final ArrayList<String> _content;
	private final ArrayList<String> _ids;

	public DragNDropAdapter(Context context, ArrayList<String> content, ArrayList<String> ids) {
		_inflater = LayoutInflater.from(context);
		_content = content;
		_ids = ids;
	}

	public int getCount() {
		return _content.size();
	}

	public Object getItem(int position) {
		return _content.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = _inflater.inflate(R.layout.dragitem, parent, false);
		((TextView) convertView.findViewById(R.id.TextView01)).setText(_content.get(position));
		return convertView;
	}

	/** Moves entry from to position to in both lists. */
	public void onDrop(int from, int to) {
		move(_content, from, to);
		move(_ids, from, to);
		notifyDataSetChanged();
	}

	/** Removes entry which from both lists. */
	public void onRemove(int which) {
		if (which >= 0 && which < _content.size())
			_content.remove(which);
		if (which >= 0 && which < _ids.size())
			_ids.remove(which);
		notifyDataSetChanged();
	}

	private static void move(ArrayList<String> list, int from, int to) {
		if (from >= 0 && from < list.size() && to >= 0 && to < list.size())
			list.add(to, list.remove(from));
	}
}
