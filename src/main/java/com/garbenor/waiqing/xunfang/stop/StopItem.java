/*
 * One stop record bound by StopItemAdapter; its time field is mapped through JsonAnnotation with
 * the key list "time,created_at".
 */
package com.garbenor.waiqing.xunfang.stop;

import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.activity.fun.BaseItem;

public class StopItem extends BaseItem{

	private static final long serialVersionUID = 1L;
	
	public String uid;
	public String name;
	public String avatar;
	@JsonAnnotation(jsonKey="time,created_at")
	public String time;
	public String stay;
	public String location;
	public boolean is_button;
	
	public StopItem(String id) {
		super(id);
	}
}
