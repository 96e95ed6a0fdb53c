package com.garbenor.waiqing.ui.offline;

import com.garbenor.core.Event;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 离线模式下代替网络请求给出结果
 */
public interface OfflineHttpProvider {

	public JSONObject onHandleEvent(String url,Event event,String funId,RequestParams params) throws Exception;
}
