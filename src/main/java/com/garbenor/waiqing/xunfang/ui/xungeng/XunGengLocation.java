/*
 * Serializable patrol point parsed from a JSON object. The id comes from patrol_id,
 * JsonParseUtils.parse fills the public fields, and the constructor then fills in gaps and
 * alternative key names. The helper methods give the remaining count and a formatted time for the
 * last patrol.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import com.garbenor.core.IDObject;
import com.garbenor.map.XLatLng;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class XunGengLocation extends IDObject implements Serializable{

	private static final long serialVersionUID = 1L;

	public XLatLng latlng;
	//巡更名称
	public String patrol_name;
	//已巡次数
	public int now_number;
	//未巡次数
	public int not_number;
	public String patrol_address;//巡更地点
	//应巡次数
	public int count_number;
	//最近巡更时间
	public int created_at;
	//时间间隔
	public String intervals;
	public String number;
	public String dept_name;

	
	public XunGengLocation() {
		super("");
	}
	
	public XunGengLocation(JSONObject jo) {
		super(jo.optString("patrol_id"));
		
		JsonParseUtils.parse(jo, this);
		// A missing or zero expected count is derived as done plus not done. For example,
		// now_number 2 and not_number 3 give 5.
		if(count_number == 0){
			count_number = not_number + now_number;
		}
		// Coordinates come from patrol_latitude/patrol_longitude when present, otherwise from
		// latitude/longitude.
		if(jo.has("patrol_latitude")){
			latlng = new XLatLng(jo.optDouble("patrol_latitude"),jo.optDouble("patrol_longitude"));
		}else{
			latlng = new XLatLng(jo.optDouble("latitude"), jo.optDouble("longitude"));
		}
		if(jo.has("patrol_number")){
			number = jo.optString("patrol_number");
		}
		if(jo.has("patrol_dept")){
			dept_name = jo.optString("patrol_dept");
		}
	}
	
	public XunGengLocation setLatLng(XLatLng latlng) {
		this.latlng = latlng;
		return this;
	}
	
	/**
	 * For example, count_number 5 and now_number 2 give 3.
	 */
	public int needtimes(){
		return count_number - now_number;
	}
	
	public XunGengLocation setTimes_should(int times_should){
		this.count_number = times_should;
		return this;
	}
	
	public String lastTime(){
		// created_at holds seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
		// the int value cannot overflow.
		return DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(created_at*1000L));
	}
	
	public String interval(){
		return intervals;
	}
}
