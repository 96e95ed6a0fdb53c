package com.garbenor.web;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

import java.util.HashMap;

/**
 * 给网页功能的 HTTP 请求添加公共参数。
 */
public interface WebCommonParamProvider {

	public void onAddHttpParams(BaseActivity context, Event event, HashMap<String, String> mapParams);
}
