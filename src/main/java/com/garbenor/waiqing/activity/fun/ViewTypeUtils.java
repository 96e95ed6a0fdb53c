package com.garbenor.waiqing.activity.fun;

public class ViewTypeUtils {
	
	private static final int ViewType_ALL = 1;
	private static final int ViewType_Sub = 2;
	
	/**
	 * The "me" view type is the bare literal 3, which matches isMe below.
	 */
	public static int getMyViewType(){
		return 3;
	}
	
	public static int getSubViewType(){
		return ViewType_Sub;
	}
	
	public static boolean isSub(int viewType){
		return viewType == ViewType_Sub;
	}
	
	public static boolean isAll(int viewType){
		return viewType == ViewType_ALL;
	}
	
	public static boolean isMe(int viewType){
		return viewType == 3;
	}
	
	public static boolean needAllLookType(int viewType){
		// View types 1, 4 and 5 need the all-look type; only 1 has a named constant here.
		return viewType == 1|| viewType == 4 || viewType == 5;
	}
	
	public static boolean needSubLookType(int viewType){
		return viewType == ViewType_ALL || viewType == ViewType_Sub;
	}
}
