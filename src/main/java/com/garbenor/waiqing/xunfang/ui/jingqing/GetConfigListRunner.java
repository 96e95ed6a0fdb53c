/*
 * Requests the config list at "/alarm/index/getConfig" through SimpleGetListRunner, taking
 * "level_list" as ConfigItem entries and registering item classes for "type_list" and
 * "status_list"; the return handler just defers to the parent.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;

import org.json.JSONObject;

public class GetConfigListRunner extends SimpleGetListRunner{

	public GetConfigListRunner() {
		super("/alarm/index/getConfig", ConfigItem.class);
		jsonListKey("level_list");
		addListItemClass("type_list", TypeLevleConfigItem.class);
		addListItemClass("status_list", ConfigItem.class);
	}

	@Override
	protected boolean onHandleReturnParam(Event event, JSONObject jobjReturn)
			throws Exception {
		
		return super.onHandleReturnParam(event, jobjReturn);
	}
}
