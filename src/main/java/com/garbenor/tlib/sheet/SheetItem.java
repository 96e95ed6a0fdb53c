package com.garbenor.tlib.sheet;

/**
 * 表单项的取值接口，BaseSheetItem即是它；ValueChecker是单项的自定义校验。
 */
public interface SheetItem {

	public String getValue();

	/**
	 * report为true（提交时）校验不通过可以提示用户，为false（刷新提交按钮时）只判断。
	 */
	public static interface ValueChecker{
		public boolean check(SheetItem item, boolean report);
	}
}
