/*
 * Holds a single shared string constant, "only_load_draft".
 */
package com.garbenor.waiqing.xunfang;

public class XFConstant {

	public static final String Extra_OnlyLoadDraft			= "only_load_draft";
}
