// Stand-in for AndroidSwipeLayout's Attributes (com.daimajia.swipe.util): the swipe manager's modes.
package com.daimajia.swipe.util;

public class Attributes {

	/** Single: opening one item closes the others. */
	public enum Mode {
		/**
		 * The library's Mode also has Multiple; here only Single exists.
		 */
		Single
	}
}
