package com.pelnotro.listdrag;

import android.view.View;
import android.widget.ListView;

/**
 * Told when a row of a DragNDropListView is picked up, moved and let go.
 */
public interface DragListener {
	void onStartDrag(View itemView);

	void onDrag(int x, int y, ListView listView);

	void onStopDrag(View itemView);
}
