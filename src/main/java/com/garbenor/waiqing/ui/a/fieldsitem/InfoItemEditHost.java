package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;

/**
 * The fill screen whose items InfoItemEditLaunchProvider edits in place.
 */
public interface InfoItemEditHost{
	void setUseEditTextClickOutSideHideIMM(boolean use);
	void notifyInfoItemChanged(String id);
	DataContext getDataContext(String id);
	/**
	 * Values are kept by item id, the same id that notifyInfoItemChanged takes.
	 */
	void setDataContext(String id,DataContext data);
}
