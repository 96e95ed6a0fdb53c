/*
 * Extends BaseUser with the fields shown for one abnormal stop: location, company name, stop time,
 * coordinates and how long the stay lasted.
 */
package com.garbenor.waiqing.xunfang.stop;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.model.BaseUser;

public class StopUser  extends BaseUser{
	private static final long serialVersionUID = 1L;
	
	@JsonAnnotation(jsonKey="time")
	public String timeStr;  
	
	public StopUser(String str) {
		super(str);
	}
	
	public String location; //位置
	public String com_name;//公司名称 
	public long time;//异常时间
	public double lat;
	public double lng;
	public String stay;//停留时长
}
