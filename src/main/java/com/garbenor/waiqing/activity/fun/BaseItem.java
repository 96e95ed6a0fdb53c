package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.IDObject;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能列表里的一条数据。解析完成后（onJsonParseEnd）原始json留在mPropertys里，
 * 自定义字段放在ext_field（字段定义带值）或ext_field_value（只有值）。
 */
public class BaseItem extends IDObject{

	private static final long serialVersionUID = 1L;

	public Propertys mPropertys = new Propertys();

	public List<CustomFields> ext_field;

	public Propertys ext_field_value;

	/** 服务端给出：当前用户能否删除这条数据。 */
	public boolean is_del;

	public BaseItem(String id) {
		super(id);
	}

	/**
	 * JsonParseUtils填完字段后调用；子类重写时要先调super。
	 */
	public void onJsonParseEnd(JSONObject json){
		mPropertys.setValues(json);
		JSONArray ja = json.optJSONArray("ext_field");
		if(ja != null){
			List<CustomFields> list = new ArrayList<CustomFields>();
			for(int index = 0;index < ja.length();++index){
				JSONObject jo = ja.optJSONObject(index);
				if(jo != null){
					try {
						list.add(new CustomFields(jo));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			ext_field = list;
		}
		JSONObject jo = json.optJSONObject("ext_field_value");
		if(jo != null){
			ext_field_value = new Propertys(jo);
		}
	}

	/**
	 * 服务端给出的"can_edit"：当前用户能否编辑这条数据。
	 */
	public boolean canEdit(){
		return mPropertys.getBooleanValue("can_edit");
	}

	/**
	 * 草稿箱读出的数据带有"draft_simple"标记（见DraftSimpleHandler）。
	 */
	public boolean isDraft(){
		return "1".equals(mPropertys.getStringValue("draft_simple"));
	}
}
