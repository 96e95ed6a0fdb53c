package com.garbenor.waiqing;

import com.garbenor.common.UserSharedPreferenceDefine;
import com.garbenor.core.IDObject;

/**
 * A tip flag remembered per current user (shown already, new feedback...). read returns null when
 * nothing was saved.
 */
public class TipItem extends IDObject{

	private static final long serialVersionUID = 1L;

	private static final String Prefix = "tipitem_";

	public TipItem(String id) {
		super(id);
	}

	public static void save(String id){
		// Only true is ever stored. delete removes the key, so read returns null again.
		UserSharedPreferenceDefine.setBoolValue(Prefix + id, true);
	}

	public static TipItem read(String id){
		return UserSharedPreferenceDefine.getBoolValue(Prefix + id, false) ? new TipItem(id) : null;
	}

	public static void delete(String id){
		UserSharedPreferenceDefine.remove(Prefix + id);
	}
}
