/*
 * Callback for a Hideable's visibility change, with the new state.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.adapter.Hideable;

public interface HideableListener {
	public void onHideableChanged(Hideable hideable,boolean show);
}
