package com.garbenor.socialgov.casex.salvation;

/**
 * Multi-line text item with a length limit; the hint and the maximum length are set as the form
 * writes them.
 */
public class LimitTextAreaSheetItem extends LimitEditMultiLineSheetItem{

	/**
	 * Each setter returns this so the form can chain them.
	 */
	public LimitTextAreaSheetItem setHint(String hint){
		setHintText(hint);
		return this;
	}
	
	public LimitTextAreaSheetItem setMaxLength(int maxLength){
		setMaxCount(maxLength);
		return this;
	}
}
