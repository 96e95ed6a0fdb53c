/*
 * Request paths for the notice list, the tab type list and the publishing-department list.
 */
package com.garbenor.socialgov.baseinfo;

public class Urls {
	public static final String List = "/notice/app/list";
	public static final String TabTypeList = "/notice/manage/typeList";
	public static final String ListCompany = "/notice/setting/deptList";
}
