/*
 * Supplies one URL string for each of the add, edit, delete, list and detail operations.
 */
package com.garbenor.waiqing.function;

public interface UrlProvider {

	String getAdd();
	String getEdit();
	String getDelete();
	
	String getList();
	String getDetail();
	
}
