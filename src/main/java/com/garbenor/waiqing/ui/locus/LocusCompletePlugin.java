/*
 * Listener contract answering whether an integer error code counts as complete.
 */
package com.garbenor.waiqing.ui.locus;

import com.garbenor.core.module.AppBaseListener;

public interface LocusCompletePlugin extends AppBaseListener{

	public boolean isLocusComplete(int errorcode);
}
