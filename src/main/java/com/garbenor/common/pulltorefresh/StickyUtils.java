package com.garbenor.common.pulltorefresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places the layer of sticky headers over a list.
 */
public class StickyUtils {
	
	/**
	 * Moves the sticky header layer down to the top of the list, so headers stick at the list's
	 * top rather than above views laid out over it (the layer and the list share a parent frame).
	 */
	public static void handleStickyViewWrapMargin(final View stickyViewWrap,final View listView){
		// Posted so it runs after layout, when both window locations are known.
		listView.post(new Runnable() {
			@Override
			public void run() {
				int[] listLocation = new int[2];
				int[] wrapLocation = new int[2];
				listView.getLocationInWindow(listLocation);
				ViewGroup.LayoutParams lp = stickyViewWrap.getLayoutParams();
				if(lp instanceof ViewGroup.MarginLayoutParams){
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)lp;
					stickyViewWrap.getLocationInWindow(wrapLocation);
					// The offset is the list's top minus the wrap's top without its margin. E.g.
					// list at y=300 and wrap at y=250 with margin 50 give 300-(250-50)=100.
					// Negative offsets are ignored, and an unchanged margin skips the relayout.
					final int offset = listLocation[1] - (wrapLocation[1] - mlp.topMargin);
					if(offset != mlp.topMargin && offset >= 0){
						mlp.topMargin = offset;
						stickyViewWrap.setLayoutParams(mlp);
					}
				}
			}
		});
	}
}
