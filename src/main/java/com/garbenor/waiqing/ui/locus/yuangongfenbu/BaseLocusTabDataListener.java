/*
 * Lets a tab page fetch its subordinate locations from the host, keyed by the fully qualified name
 * of the page's activity class.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;

import java.util.List;

public interface BaseLocusTabDataListener extends ActivityBasePlugin{

	public List<SubordinateLocation> getSubordinateLocation(String tabActivityClassName);
	
}
