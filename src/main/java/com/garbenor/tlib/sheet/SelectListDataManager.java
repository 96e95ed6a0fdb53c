/*
 * Keeps a single process-wide map from an id to an id/name list, so one screen can store a list
 * and another can fetch it by that id. addList ignores an empty id or a null list and replaces any
 * earlier list under the same id. getList returns null for an empty or unknown id.
 */
package com.garbenor.tlib.sheet;

import android.text.TextUtils;

import com.garbenor.tlib.base.SelectListActivity;

import java.util.HashMap;
import java.util.List;

public class SelectListDataManager {
	
	private static final SelectListDataManager sInstance = new SelectListDataManager();
	
	public static SelectListDataManager getInstance(){
		return sInstance;
	}

	private HashMap<String, List<SelectListActivity.IdName>> mIdToListDataMap = new HashMap<String, List<SelectListActivity.IdName>>();
	
	private SelectListDataManager(){}
	
	public void addList(String id,List<SelectListActivity.IdName> list){
		if(TextUtils.isEmpty(id) == false && list != null){
			mIdToListDataMap.put(id, list);
		}
	}
	
	public List<SelectListActivity.IdName> getList(String id){
		if(TextUtils.isEmpty(id) == false){
			return mIdToListDataMap.get(id);
		}
		return null;
	}
	
}
