/*
 * Listener contract mapping a status code to a drawable resource id, used by LocusOrgAdapter.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.core.module.AppBaseListener;

public interface LocusStatusResIdPlugin extends AppBaseListener{

	public int getLocusStatusResId(int status);
}
