/*
 * Holds one patrol check-in record: point number, name, address, organization, coordinates, a time
 * in epoch seconds and a result type. A record is built either from an id with the current
 * corrected time or from a server JSON reply. time() and status() turn the stored values into
 * display text.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class XunGengDaka extends IDObject implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String number;//巡更点编号
	public String address;//巡更点地址
	public String name;//巡更点名称
	public String dept_name;//机构名
	public double latitude;
	public double longitude;
	public int time;
	public int type;//4 巡更点不存在，9 网络异常
	
	public XunGengDaka(String dakaid) {
		super(dakaid);
		// Time is kept in seconds, so the millisecond clock is divided by 1000 and narrowed to
		// int.
		time = (int)(XApplication.getFixSystemTime() / 1000L);
	}
	
	public XunGengDaka(JSONObject json){
		super(json.optString("patrol_id"));
		JsonParseUtils.parse(json, this);
		// The time defaults to now and is overwritten only when the reply carries created_at.
		time = (int)(XApplication.getFixSystemTime() / 1000L);
		if(json.has("created_at")){
			time = json.optInt("created_at");
		}
	}
	
	public String time(){
		// The literal 1000L widens the seconds to long before scaling, so large values do not
		// overflow int arithmetic.
		return DateFormatUtils.getBarsMdHm().format(new Date(time * 1000L));
	}
	
	public String status() {
		switch (type) {
		case 0:
			return WUtils.getString(R.string.xunfang_xungen_daka_time_exception);
		case 1:
			return WUtils.getString(R.string.xunfang_xungen_daka_un_exception);
		case 2:
			return WUtils.getString(R.string.xunfang_xungen_daka_undaka);
		case 3:
			return WUtils.getString(R.string.xunfang_xungen_daka_daka_complete);
		case 4:
			return WUtils.getString(R.string.xunfang_xungen_positionunexist);
		case 9:
			return WUtils.getString(R.string.xunfang_xungen_daka_net_exception);
		default:
			// Any type without a case, such as 5, shows as an empty status.
			return "";
		}
	}
	
	@Override
	public String toString() {
		return "number:"+number+" name:"+name +" address:"+address+" dept_name:"+dept_name+" time:"+time+" type:"+type;
	}
}
