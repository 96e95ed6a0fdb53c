/*
 * Contract for any object that accepts FieldsItem instances one at a time.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

public interface FieldsItemManageable {
	public void addFieldsItem(FieldsItem fieldsItem);
}
