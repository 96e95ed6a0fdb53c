/*
 * Declares a listener that receives a BaseActivity through onLocusActivityCreated.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.module.AppBaseListener;

public interface LocusActivityCreatePlugin extends AppBaseListener{
	void onLocusActivityCreated(BaseActivity activity);
}
