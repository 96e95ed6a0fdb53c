/*
 * Rendering variants for fields items, passed in when info items are built.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

public enum ItemUIType {
	Fill,
	FillVersion2,
	Detail,
	DetailVersion2,
	Detail_list1;
}
