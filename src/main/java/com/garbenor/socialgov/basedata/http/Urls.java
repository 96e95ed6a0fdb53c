/*
 * Holds shared string keys and the RequestType enum. Most keys are "basicData/..." endpoint paths
 * for list, details, edit, delete and config calls. The "com/...", "school/..." and "social/..."
 * keys have no such prefix. The "http_custom_filed_..." keys are plain identifiers, not paths.
 * HTTP_CONFIG_SOCIAL and HTTP_SOCIAL_DETAIL hold the same strings that ObtainSocialFileds passes
 * as literals to runEvent, so changing either side alone would break that runner.
 */
package com.garbenor.socialgov.basedata.http;

public class Urls {
	
	public static final String HTTP_AUTH = "basicData/basic/auth";
	
	public static final String HTTP_LIST_SCHOOL = "basicData/school/index";
	
	public static final String HTTP_LIST_GRID = "basicData/gridMember/index";
	
	public static final String HTTP_GRID_DETAIL = "basicData/gridMember/details";
	
	public static final String HTTP_LIST_SOCIAL = "basicData/social/index";
	
	public static final String HTTP_LIST_NOPUBLIC = "basicData/nonPublic/index";
	
	public static final String HTTP_COM_ClASSES = "com/classes";
	
	public static final String HTTP_COM_TYPES = "com/types";
	
	public static final String HTTP_SCHOOL_TYPES = "school/types";
	public static final String HTTP_SCHOOL_property ="school/property";
	public static final String HTTP_SOCIAL_TYPESy="social/types";
	
	public static final String HTTP_CUSTOM_FILED_SCHOOL = "http_custom_filed_school";
	public static final String HTTP_CUSTOM_FILED_SCHOOL_ADDUSER = "http_custom_filed_school_adduser";

	public static final String HTTP_CUSTOM_FILED_SOCIAL = "http_custom_filed_social";
	/**
	 * Its value differs from HTTP_CUSTOM_FILED_NOPUBLIC_ADDUSER, so the two keys stay distinct.
	 */
	public static final String HTTP_CUSTOM_FILED_SOCIAL_ADDUSER = "http_custom_filed_nopublic_social";

	public static final String HTTP_CUSTOM_FILED_GRID = "http_custom_filed_grid";
	
	public static final String HTTP_CUSTOM_FILED_NOPUBLIC = "http_custom_filed_nopublic";
	
	public static final String HTTP_CUSTOM_FILED_NOPUBLIC_ADDUSER = "http_custom_filed_nopublic_adduser";
	
	public static final String HTTP_NOPUBLIC_DETAIL = "basicData/nonPublic/details";
	
	public static final String HTTP_NOPUBLIC_EDIT = "basicData/nonPublic/edit";

	public static final String HTTP_SCHOOL_DETAIL = "basicData/school/details";
	
	public static final String HTTP_SCHOOL_EDIT = "basicData/school/edit";

	public static final String HTTP_SOCIAL_DETAIL = "basicData/social/details";
	
	public static final String HTTP_SOCIAL_EDIT = "basicData/social/edit";
	
	public static final String HTTP_SCHOOL_DELETE = "basicData/school/delete";
	
	public static final String HTTP_SOCIAL_DELETE = "basicData/social/delete";
	
	public static final String HTTP_NOPUBLIC_DELETE = "basicData/nonPublic/delete";
	
	public static final String HTTP_CONFIG_SCHOOL = "basicData/school/list";
	
	public static final String HTTP_CONFIG_GRID = "basicData/gridMember/list";

	public static final String HTTP_CONFIG_SOCIAL = "basicData/social/list";
	
	public static final String HTTP_CONFIG_NOPUBLIC = "basicData/nonPublic/list";

	/**
	 * This is the only path under "api/managecenter" rather than "basicData".
	 */
	public static final String HTTP_WANGGE_TREE = "api/managecenter/grid/treedata";
	
	/**
	 * Tells ObtainSocialFileds what to fetch. FIELD fetches options only, DETAIL fetches the
	 * record only, and EDIT fetches both.
	 */
	public enum RequestType{
		FIELD,DETAIL,EDIT;
	}
}
