package com.garbenor.waiqing;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.IDObject;

/**
 * 按当前用户记住的一个提示标记（已显示过、有新反馈...）。read在没有保存时返回null。
 */
public class TipItem extends IDObject{

	private static final long serialVersionUID = 1L;

	private static final String Prefix = "tipitem_";

	public TipItem(String id) {
		super(id);
	}

	public static void save(String id){
		UserSharedPreferenceDefine.setBoolValue(Prefix + id, true);
	}

	public static TipItem read(String id){
		return UserSharedPreferenceDefine.getBoolValue(Prefix + id, false) ? new TipItem(id) : null;
	}

	public static void delete(String id){
		UserSharedPreferenceDefine.remove(Prefix + id);
	}
}
