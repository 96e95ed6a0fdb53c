// Stand-in for AndroidSwipeLayout's SwipeItemMangerImpl (com.daimajia.swipe.implments): keeps which list
// positions are swiped open across view recycling; in Single mode opening one row closes the others.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

	private final SwipeAdapterInterface mAdapter;
	private Attributes.Mode mMode = Attributes.Mode.Single;
	private final Set<Integer> mOpenPositions = new LinkedHashSet<Integer>();
	private final Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();

	public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
		mAdapter = adapter;
	}

	/** Ties the row view's SwipeLayout to this position and shows the position's open state. */
	public void bind(View view, int position) {
		final SwipeLayout layout = (SwipeLayout) view.findViewById(mAdapter.getSwipeLayoutResourceId(position));
		if (layout == null) {
			return;
		}
		PositionListener listener = (PositionListener) layout.getTag(mAdapter.getSwipeLayoutResourceId(position));
		if (listener == null) {
			listener = new PositionListener();
			layout.addSwipeListener(listener);
			layout.setTag(mAdapter.getSwipeLayoutResourceId(position), listener);
		}
		listener.position = position;
		mShownLayouts.add(layout);
		if (mOpenPositions.contains(position)) {
			layout.open();
		} else {
			layout.close();
		}
	}

	private class PositionListener implements SwipeLayout.SwipeListener {
		int position;

		@Override
		public void onOpen(SwipeLayout layout) {
			if (mMode == Attributes.Mode.Single) {
				closeAllExcept(layout);
				mOpenPositions.clear();
			}
			mOpenPositions.add(position);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mOpenPositions.remove(position);
		}
	}

	@Override
	public void openItem(int position) {
		if (mMode == Attributes.Mode.Single) {
			mOpenPositions.clear();
		}
		mOpenPositions.add(position);
		mAdapter.notifyDatasetChanged();
	}

	@Override
	public void closeItem(int position) {
		mOpenPositions.remove(position);
		mAdapter.notifyDatasetChanged();
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout s : new ArrayList<SwipeLayout>(mShownLayouts)) {
			if (s != layout) {
				s.close();
			}
		}
	}

	@Override
	public void closeAllItems() {
		mOpenPositions.clear();
		for (SwipeLayout s : new ArrayList<SwipeLayout>(mShownLayouts)) {
			s.close();
		}
	}

	@Override
	public List<Integer> getOpenItems() {
		return new ArrayList<Integer>(mOpenPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> open = new ArrayList<SwipeLayout>();
		for (SwipeLayout s : mShownLayouts) {
			if (s.isOpen()) {
				open.add(s);
			}
		}
		return open;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mShownLayouts.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mOpenPositions.contains(position);
	}

	@Override
	public Attributes.Mode getMode() {
		return mMode;
	}

	@Override
	public void setMode(Attributes.Mode mode) {
		mMode = mode;
		mOpenPositions.clear();
		mShownLayouts.clear();
	}
}
