package com.garbenor.waiqing.locate;

import com.garbenor.utils.JsonParseUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Filled from server JSON by JsonParseUtils, which matches fields by name, so field names must
 * match the JSON keys.
 */
public class LocateInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final int Location_No = 0;
	public static final int Location_need = 1;
	public static final int Location_Wait = 2;
	/**
	 * Takes the values Location_No, Location_need or Location_Wait.
	 */
	public int islocation;	//是否开启了定位录像(0没开;1开始;2等待) ;
	public int timeparam;		//定位录像时间间隔
	public String textweek;
	public String texttime;
	public long servertime;       //当前服务器时间的时间戳
	public boolean istoday;  
	public long start_time;
	public long end_time;

	public LocateInfo(JSONObject json){
		super();
		JsonParseUtils.parse(json, this);
	}
	
	/**
	 * A null textweek or texttime appears as "null" in the result.
	 */
	public String getUploadTimeShow(){
		StringBuilder sb = new StringBuilder();
		sb.append(textweek).append(",").append(texttime);
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return "islocation:" + islocation + " timeparam:" + timeparam;
	}
	
	static class LocTimes implements Serializable{

		private static final long serialVersionUID = 1L;
		long start_time;//开始时间
		long end_time;//结束时间
		
	}
	
}
