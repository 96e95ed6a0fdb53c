/*
 * Declares a fun-id plugin that opens a business detail for a BusinessDataGroup and returns a
 * boolean.
 */
package com.garbenor.waiqing.ui.locus;

import android.app.Activity;

import com.garbenor.waiqing.function.FunIdBasePlugin;

public interface LocusBusinessLaunchPlugin extends FunIdBasePlugin{
	boolean onLaunchBusinessDetail(Activity from,String uid_1,String uid_2,String locus_id,long time,BusinessDataGroup group);
}
