package com.garbenor.socialgov.casex.salvation;

/**
 * 限制字数的多行文字项，提示文字和最多字数按表单的写法设置。
 */
public class LimitTextAreaSheetItem extends LimitEditMultiLineSheetItem{

	public LimitTextAreaSheetItem setHint(String hint){
		setHintText(hint);
		return this;
	}
	
	public LimitTextAreaSheetItem setMaxLength(int maxLength){
		setMaxCount(maxLength);
		return this;
	}
}
