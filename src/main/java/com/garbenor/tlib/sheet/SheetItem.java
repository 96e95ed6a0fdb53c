package com.garbenor.tlib.sheet;

/**
 * How a form item gives its value; BaseSheetItem is one. ValueChecker is the custom check of one
 * item.
 */
public interface SheetItem {

	/**
	 * The item's value as text.
	 */
	public String getValue();

	/**
	 * With report true (on submit) a failed check may tell the user; with false (refreshing the
	 * submit button) it only checks.
	 */
	public static interface ValueChecker{
		/**
		 * Returns whether the value passes.
		 */
		public boolean check(SheetItem item, boolean report);
	}
}
