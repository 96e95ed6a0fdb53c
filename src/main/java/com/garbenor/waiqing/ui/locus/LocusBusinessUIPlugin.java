/*
 * Declares a fun-id plugin that supplies icons, marker resources and colours for business data,
 * and decides whether a group's detail link appears.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.waiqing.function.FunIdBasePlugin;

public interface LocusBusinessUIPlugin extends FunIdBasePlugin{
	int getListModeIcon(BusinessInfo info);
	int getMapMarkerResId(BusinessInfo data);
	int getMapMarkerTextSelectColor(BusinessInfo data);
	int getGroupDataIcon(BusinessDataGroup group);
	boolean canLaunchDetail(String uid,BusinessDataGroup group);
}
