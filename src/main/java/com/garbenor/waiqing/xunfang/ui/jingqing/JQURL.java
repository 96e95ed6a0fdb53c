/*
 * Holds the server paths for alarm features; each one also serves as an event code for runners and
 * handlers.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

public class JQURL {

	/**
	 * Used both as the list runner's key and as the load event code in JingQingActivity.
	 */
	public final static String List = "/alarm/index/list";
	public final static String Detail = "/alarm/index/info";
	public final static String TypeList = "/alarm/index/typeList";
	public final static String NewsCenter = "/alarm/index/msgList";
	public final static String DoLike = "/alarm/index/like";
	public final static String LikeList = "/alarm/index/likelist";
	public final static String AddComment = "/alarm/index/addComm";
	public final static String CommentList = "/alarm/index/commList";
	public final static String DelComment = "/alarm/index/delComm";
	public final static String Delete = "/alarm/index/del";
	public final static String TaskList = "/alarm/index/taskList";
	public final static String FollowList = "/alarm/index/followList";
	public final static String GetNewNum = "/alarm/index/getNewNum";
	
	public final static String ConfigList = "/alarm/index/getConfig";
	
    /**
     * When this event ends, JingQingActivity refreshes its list.
     */
    public final static String Fill = "/alarm/index/alt";
}
