/*
 * Plugins implementing this have their selection reset whenever LocusUIActivityPlugin clears its
 * selection.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.core.ActivityBasePlugin;

public interface MapUIActivityPlugin extends ActivityBasePlugin{

	public void clearSelectStatus();
}
