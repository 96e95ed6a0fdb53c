// Stand-in for AndroidSwipeLayout's SwipeAdapterInterface (com.daimajia.swipe.interfaces): what the item
// manager needs from the adapter.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {

	/** The id of the SwipeLayout inside the row view at this position. */
	int getSwipeLayoutResourceId(int position);

	void notifyDatasetChanged();
}
