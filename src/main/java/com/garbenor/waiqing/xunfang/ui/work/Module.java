package com.garbenor.waiqing.xunfang.ui.work;

import com.garbenor.core.NameObject;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Work bench module: an item of the login result's "module_list"; name is the module id, alias the
 * name shown, childs the sub modules.
 */
public class Module extends NameObject implements InnerActivityLaunchItemBuilder.ItemInfoProvider{

	private static final long serialVersionUID = 1L;

	public String alias;
	
	/**
	 * null without "childs".
	 */
	public List<Module> childs;
	
	private transient JSONObject mJson;
	
	public Module(JSONObject jo) {
		super(jo.optString("name"));
		alias = jo.optString("alias");
		setName(alias);
		JSONArray ja = jo.optJSONArray("childs");
		if(ja != null){
			childs = JsonParseUtils.parseArrays(ja, Module.class);
		}
		mJson = jo;
	}

	@Override
	public String id() {
		return getId();
	}

	@Override
	public String name() {
		return alias;
	}

	@Override
	public Object property(String key) {
		return mJson == null ? null : mJson.opt(key);
	}
}
