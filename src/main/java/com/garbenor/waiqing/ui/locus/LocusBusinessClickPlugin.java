/*
 * Declares a listener told which BusinessInfo list was clicked in a LocusActivity; it returns a
 * boolean.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.core.module.AppBaseListener;

import java.util.List;

public interface LocusBusinessClickPlugin extends AppBaseListener{
	boolean onLocusBusinessClicked(LocusActivity from,List<BusinessInfo> list);
}
