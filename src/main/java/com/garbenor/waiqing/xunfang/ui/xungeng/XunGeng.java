/*
 * Declares an empty class with no fields or methods.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

public class XunGeng {
	
}
