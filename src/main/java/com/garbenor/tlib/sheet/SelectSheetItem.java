/*
 * A form field whose value is picked from a list or an organization picker, kept as an id string
 * plus a display string. setDetail fills both from a server JSON object, first by matching the id
 * in a cached id/name list and then from sibling name keys. updateView fills gaps from the model
 * and expands a JSON array of id/name objects into comma-joined strings. onItemClicked starts a
 * picker with request code 100, setActivityResult stores what was picked, and buildHttpParams
 * sends it. For each of these steps, a registered plugin that returns true takes over and the
 * default code is skipped.
 */
package com.garbenor.tlib.sheet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.tlib.base.SelectListActivity;
import com.garbenor.tlib.base.SelectListActivity.IdName;
import com.garbenor.tlib.base.Utils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.addressbooks.OrgActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSheetItem extends BaseSheetItem{
	
	/**
	 * Key of the cached list in SelectListDataManager; setDetail tries it first and falls back to
	 * the http key. It is also passed to the list picker.
	 */
	private String mListId;
	private String mListUrl;
	/**
	 * Stored as given and sent to the list picker as a serializable extra.
	 */
	private HashMap<String, String> mListUrlParams;
	private boolean mIsMultiSelect;
	private String mUnselectId;
	/**
	 * When set, buildHttpParams also sends the show value under the http key plus "_name".
	 */
	private boolean mIsSaveShowName;
	
	/**
	 * Forces department selection in the org picker even when the model name has no "dept".
	 */
	private boolean mIsSelectDept;
	
	public SelectSheetItem setListId(String listId){
		mListId = listId;
		return this;
	}
	
	public SelectSheetItem setListUrl(String url){
		mListUrl = url;
		return this;
	}
	
	public SelectSheetItem setListUrlParams(HashMap<String, String> params){
		mListUrlParams = params;
		return this;
	}
	
	public SelectSheetItem setIsMultiSelect(boolean value){
		mIsMultiSelect = value;
		return this;
	}
	
	public boolean isMultiSelect(){
		return mIsMultiSelect;
	}
	
	public SelectSheetItem setUnselectId(String unselectId) {
		mUnselectId = unselectId;
		return this;
	}
	
	public SelectSheetItem setSaveShowName(){
		mIsSaveShowName = true;
		return this;
	}
	
	public SelectSheetItem setSelectDept(){
		mIsSelectDept = true;
		return this;
	}
	public String getListUrl(){
		return mListUrl;
	}
	
	public Map<String, String> getListUrlParams(){
		return mListUrlParams;
	}
	
	/**
	 * Plugins run in order, and the first one returning true ends the method before any default
	 * mapping is done.
	 */
	@Override
	public void setDetail(JSONObject jsonObject) {
		for(OnSetDetailPlugin plugin:getPlugin(OnSetDetailPlugin.class)){
			if(plugin.setDetail(this, jsonObject)){
				return;
			}
		}		
		// 设置属性值
		String http_key = getHttpKey();
		String value = jsonObject.optString(http_key);
		List<IdName> list = SelectListDataManager.getInstance().getList(mListId);
		// instanceof is false only for null, so this falls back to the list registered under the
		// http key when mListId has no list.
		if(!(list instanceof List)){
			list = SelectListDataManager.getInstance().getList(http_key);
		}		
		if(list instanceof List){
			for (IdName idName : list) {
				// A matching id sets both id and name from the list and returns, so any name keys
				// in the JSON are not read.
				if(TextUtils.equals(idName.id, value)){
					setShowValue(idName.name);
					setValue(idName.id);
					return;
				}
			}
		}		
		// An empty value leaves the current value as it was.
		if(!TextUtils.isEmpty(value)){
			setValue(value);
		}			
		// For key "deptid" the name is read from "deptname", cutting at the last "id". For key
		// "status", "statusname" is tried first and then "status_name".
		if(http_key.endsWith("id")){
			String showName = jsonObject.optString(http_key.substring(0, http_key.lastIndexOf("id")) + "name");
			if(!Utils.isEmpty(showName)){
				setShowValue(showName);
			}
		}else{
			String showName = jsonObject.optString(http_key + "name"); 
			if(!Utils.isEmpty(showName)){
				setShowValue(showName);
			}else{
				showName = jsonObject.optString(http_key + "_name");
				if(!Utils.isEmpty(showName)){
					setShowValue(showName);
				}
			}
		}					
	
	}
	
	@Override
	public String getShowValue(){
		// Empty when the value counts as empty or zero for Utils.isEmptyOrZero and no show value
		// is set, whatever the superclass would return.
		if(Utils.isEmptyOrZero(mValue) && Utils.isEmpty(mShowValue)){
			return "";
		}else{
			return super.getShowValue();
		}
	}
	
	@Override
	protected View createRightView(Context context) {
		return createRightInfoTextView(context, false);
	}
	
	@Override
	public void updateView(View view, SheetViewAdapter adapter) {
		super.updateView(view, adapter);
		// Model values are used only when the item has none, so values from setDetail or a picker
		// take precedence.
		if(Utils.isEmpty(getValue()) && getModel() != null){
			setValue(getModel().value);
		}
		if(Utils.isEmpty(getShowValue()) && getModel() != null){
			setShowValue(getModel().show_value);
		}
		
		// A value without a show name may be a JSON array, e.g.
		// [{"id":"3","name":"A"},{"id":"5","name":"B"}], which becomes value "3,5" and show value
		// "A,B".
		if(!Utils.isEmpty(getValue()) && Utils.isEmpty(mShowValue)){
			try {
				JSONArray jsonArray = new JSONArray(getValue());
				int length = jsonArray.length();
				StringBuilder value = new StringBuilder();
				StringBuilder showValue = new StringBuilder();
				for(int i = 0; i < length; i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = jsonObject.getString("id");
					String name = jsonObject.getString("name");
					// A separator is added only after the first entry and only before a non-empty
					// id.
					if(value.length() > 0 && !TextUtils.isEmpty(id)){
						value.append(",");
						showValue.append(",");
					}
					value.append(id);
					showValue.append(name);
				}
				setValue(value.toString());
				setShowValue(showValue.toString());
			} catch (JSONException e) {				
				if(!TextUtils.isEmpty(getValue()) && !TextUtils.isEmpty(getModelContent())){
					List<String> selectIds = Arrays.asList(getValue().split(","));
					StringBuilder showNameBuilder = new StringBuilder();
					try {
						JSONArray selectJsonArray = new JSONArray(getModelContent());
						int selectLength = selectJsonArray.length();
						for(int i = 0; i < selectLength; i++){
							JSONObject selectJsonObj = selectJsonArray.optJSONObject(i);
							if(selectIds.contains(selectJsonObj.optString("id"))){
								if(showNameBuilder.length() > 0){
									showNameBuilder.append(",");
								}
								showNameBuilder.append(selectJsonObj.optString("name"));
							}						
						}
						// The show value is replaced only when at least one id matched.
						if(!TextUtils.isEmpty(showNameBuilder.toString())){
							setShowValue(showNameBuilder.toString());
						}
					} catch (JSONException e1) {						
						e1.printStackTrace();
					}					
				}
			}
		}
		updateRightInfoTextView(view, getShowValue(), this.canEdit(false));
	}
	
	@Override
	public void onItemClicked(View view,int position) {
		// A picker opens only when the item can be edited and its model is editable; a plugin may
		// handle the click instead.
		if(canEdit()){
			SheetItemModel model = getModel();
			if(model != null && model.is_editable){
				for(OnItemClickedPlugin plugin:getPlugin(OnItemClickedPlugin.class)){
					if(plugin.onItemClick(this, view)){
						return;
					}
				}		
				if(TextUtils.equals(getModelType(), SheetItemManager.TYPE_SELECT_ORG)){
					Intent it = new Intent();
					it.setClass(getActivity(), OrgActivity.class);
					it.putExtra("multichoose", mIsMultiSelect);
					it.putExtra("choose", true);
					it.putExtra("title", getModelAlias());
					// Department selection is used when the model name contains "dept" or
					// setSelectDept was called.
					if(getModelName().contains("dept") || mIsSelectDept){
						it.putExtra("departselect", true);
					}
					getActivity().startActivityForResult(it, 100);
				}else{
					Intent it = new Intent();
					it.setClass(getActivity(), SelectListActivity.class);
					it.putExtra("extra_list_id", mListId);
					it.putExtra("extra_list_url", mListUrl);			
					it.putExtra("extra_params", mListUrlParams);
					it.putExtra("extra_is_multiple", mIsMultiSelect);
					// The current id and name are passed so the list picker receives the current
					// selection.
					it.putExtra("selected_id", getValue());
					it.putExtra("selected_name", getShowValue());
					it.putExtra("extra_title", getModelAlias());
					getActivity().startActivityForResult(it, 100);				
				}
				setAsStartActivityItem();
			}
		}
	}
	
	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		// Once no plugin handles the result, any non-null data is applied, whatever the request or
		// result code.
		for(ActivityResultPlugin plugin:getPlugin(ActivityResultPlugin.class)){
			if(plugin.activityResult(this, requestCode, resultCode, data)){
				return;
			}
		}		
		if(data != null){
			Serializable serializable = data.getSerializableExtra("result");
			// A DataContext result gives its id and showString; otherwise the selected_id and
			// selected_name string extras are used, and each is null when absent.
			if(serializable instanceof DataContext){
				DataContext result = (DataContext)serializable;
				setValue(result.getId());
				setShowValue(result.showString);
				notifyDataSetChanged();
			}else{			
				setShowValue(data.getStringExtra("selected_name"));
				setValue(data.getStringExtra("selected_id"));
				notifyDataSetChanged();
			}
		}		
	}
	
	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		// Always returns true, both on the plugin path and the default one, so a select item never
		// stops the adapter from building params.
		for(BuildHttpParamsPlugin plugin:getPlugin(BuildHttpParamsPlugin.class)){
			if(plugin.buildHttpParams(this, params)){
				return true;
			}
		}				
		// Falls back to the model value when no value has been set, so a preset value is still
		// sent.
		if(Utils.isEmpty(getValue()) && getModel() != null){
			setValue(getModel().value);			
		}
		params.put(getHttpKey(), getValue());
		if(mIsSaveShowName){
			params.put(getHttpKey() + "_name", getShowValue());
		}
		return true;
	}
}
