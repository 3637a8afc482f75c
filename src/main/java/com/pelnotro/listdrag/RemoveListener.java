package com.pelnotro.listdrag;

/**
 * Told that the row at position which was dragged off the list.
 */
public interface RemoveListener {
	void onRemove(int which);
}
