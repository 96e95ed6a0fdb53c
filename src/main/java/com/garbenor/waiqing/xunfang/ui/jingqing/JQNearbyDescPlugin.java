/*
 * Declares a per-function plugin hook through which an implementation appends text to a nearby
 * description builder, given the activity and a JSON object.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.text.SpannableStringBuilder;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.function.FunIdBasePlugin;

import org.json.JSONObject;

/**
 * 用于向附近描述中追加内容
 */
public interface JQNearbyDescPlugin extends FunIdBasePlugin{
	
	public void onAddNearbyDesc(BaseActivity activity,SpannableStringBuilder descBuilder,JSONObject jsonobj);
	
}
