/*
 * Loads the custom field definitions for a function id and turns them into form items. A singleton
 * registers GetRunner under its own event code, and requestCustomFields pushes an event carrying
 * the fun_id and an OfflineEventParam. GetRunner answers from the XDB cache for offline requests;
 * otherwise it fetches /index/field when no current cache exists, or returns the cache and
 * refreshes it in the background. The field type picks a CustomFieldsItemCreator from a map, with
 * a default creator for unregistered types. During filling, addCustomFields wraps that id's value
 * provider so offline builds also append the field to the "ext_field" JSON array.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity.PluginWrapCallback;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.offline.OfflineEventParam;
import com.garbenor.waiqing.ui.offline.OfflineManager;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFieldsManager {

	/**
	 * A cached group whose mVersion is below this is treated as absent, so it is fetched again in
	 * full with update_time "0".
	 */
	public static int Version = 2;
	
	/**
	 * Static fields initialise in textual order, so eventCode is set before sInstance's
	 * constructor registers GetRunner under it; swapping these two lines would register the runner
	 * under 0.
	 */
	private static int eventCode = WQEventCode.generateEventCode();
	private static CustomFieldsManager sInstance = new CustomFieldsManager();
	
	public static CustomFieldsManager getInstance(){
		return sInstance;
	}
	
	// key:type
	private HashMap<String, CustomFieldsItemCreator> mMapTypeToCustomFieldsItemCreator = new HashMap<String, CustomFieldsItemCreator>();
	
	// 默认的，未注册的类型都用它
	private SimpleCustomFieldsItemCreator mDefaultCustomFieldsCreator = new SimpleCustomFieldsItemCreator();
	
	public static int getEventCode(){
		return eventCode;
	}
	
	/**
	 * Runs once, during class initialisation. Registering the same type again later replaces the
	 * creator, because the map put overwrites it.
	 */
	private CustomFieldsManager(){
		AndroidEventManager.getInstance().registerEventRunner(eventCode, new GetRunner());
		registerCustomFieldsItemCreator("pic_and_textarea", new PicTextCustomFieldsItemCreator());
		registerCustomFieldsItemCreator("line", new DividerCustomFieldsItemCreator());
		registerCustomFieldsItemCreator("pic", new PicCustomFieldsItemCreator());
		registerCustomFieldsItemCreator("time_range", new StartAndEndTimeCustomFieldsItemCreator());
		registerCustomFieldsItemCreator("location", new AutoGetLocationCustomFieldsItemCreator());
	}

	public void requestCustomFields(String fun_id,BaseActivity activity){
		requestCustomFields(fun_id, activity, activity);
	}
	
	/**
	 * Event parameters are index 0 fun_id and index 1 the OfflineEventParam. GetRunner reads index
	 * 0, and the result is reported to listener, which need not be the activity.
	 */
	public void requestCustomFields(String fun_id,BaseActivity activity,EventManager.OnEventListener listener){
		AndroidEventManager.getInstance().pushEventEx(eventCode, listener, new Object[]{fun_id,
			new OfflineEventParam(activity)
		});
	}
	
	/**
	 * With no cached group this returns an immutable empty list, so callers must not add to it.
	 */
	public List<CustomFields> getCacheCustomFields(String fun_id){
		CustomFieldsGroup group = XDB.getInstance().readById(fun_id, CustomFieldsGroup.class, true);
		if(group == null){
			return Collections.emptyList();
		}
		return group.mCustomFields;
	}
	
	/**
	 * Returns the first field whose name matches by TextUtils.equals, so two nulls count as equal.
	 * A null list or no match gives null.
	 */
	public static CustomFields findCustomFieldsByName(List<CustomFields> list,String name){
		CustomFields fields = null;
		if(list != null){
			for(CustomFields f:list){
				if(TextUtils.equals(f.name, name)){
					fields = f;
					break;
				}
			}
		}
		return fields;
	}
	
	public void registerCustomFieldsItemCreator(String type,CustomFieldsItemCreator creator){
		mMapTypeToCustomFieldsItemCreator.put(type, creator);
	}
	
	public CustomFieldsItemCreator getCustomFieldsItemCreator(String type){
		CustomFieldsItemCreator creator = mMapTypeToCustomFieldsItemCreator.get(type);
		// Any type without a registered creator, including null, gets the shared
		// SimpleCustomFieldsItemCreator.
		return creator == null ? mDefaultCustomFieldsCreator : creator;
	}
	
	/**
	 * The wrap is active only between startWrapPlugin and stopWrapPlugin. Only plugins requested
	 * while buildFillItem runs can be replaced, and only those for this id.
	 */
	public void addCustomFields(FillActivity activity,InfoItemAdapter infoItemAdapter,CustomFields fields, String id){
		OfflineCustomFieldsFillDataContextProviderWrap wrap = 
				new OfflineCustomFieldsFillDataContextProviderWrap(id, fields, activity);
		activity.startWrapPlugin(wrap);
		FieldsItem customFieldsItem = createCustomFieldsItem(fields, id);
		customFieldsItem.buildFillItem(activity, infoItemAdapter);
		activity.stopWrapPlugin(wrap);
	}
	
	public List<InfoItem> buildInfoItems(BaseActivity activity,CustomFields fields,ItemUIType uiType){
		// The field's name doubles as the item id here.
		return createCustomFieldsItem(fields,fields.name).buildInfoItems(activity,uiType);
	}
	
	public FieldsItem createCustomFieldsItem(CustomFields fields,String id){
		FieldsItem customFieldsItem = getCustomFieldsItemCreator(fields.type)
				.onCreateCustomFieldsItem(fields, id);
		// The definition is attached after creation, whichever creator built the item.
		customFieldsItem.setCustomFields(fields);
		return customFieldsItem;
	}
	
	/**
	 * Appends the field with its value to "ext_field" unless an entry already has the same name.
	 * For example, [{"name":"a"}] plus field "b" with val "x" becomes two entries, the second
	 * holding b's attributes and "val":"x".
	 */
	private void buildCustomFieldsJsonArray(Propertys propertys,CustomFields fields,String val){
		JSONArray array = propertys.getJSONArray("ext_field");
		if(array == null){
			array = new JSONArray();
		}
		
		int length = array.length();
		// ext_field 中已有同名字段则不再添加
		for(int i = 0;i < length;i++){
			try {
				JSONObject object = array.getJSONObject(i);
				String name = object.getString("name");
				if(name.equals(fields.name)){
					return;
				}
			} catch (Exception e) {
				// An entry whose name cannot be read is logged and skipped, so the scan goes on.
				e.printStackTrace();
			}
		}
		
		JSONObject object = WUtils.itemToJsonObject(fields);
		WUtils.safePut(object, "val", val);
		// Removing "content" keeps the field's option list out of ext_field, leaving only its
		// attributes and val.
		object.remove("content");
		
		array.put(object);
		// Writing the array back is needed when it was newly created above.
		propertys.put("ext_field", array);
	}
	
	private class GetRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			String fun_id = (String) event.getParamAtIndex(0);
			CustomFieldsGroup customFields = XDB.getInstance().readById(fun_id, 
					CustomFieldsGroup.class, true);
			// Offline requests use only the cache and never touch the network. With nothing
			// cached, the event is left unsuccessful.
			if(OfflineManager.getInstance().isOfflineRequest(event)){
				if(customFields != null){
					event.addReturnParam(customFields);
					event.setSuccess(true);
				}
				return;
			}
			if(customFields != null && customFields.mVersion < Version){
				customFields = null;
			}
			
			JSONObject jsonObject = null;
			// "0" asks for the full definition set. Otherwise the cached servertime is sent, so
			// servertime 1500 becomes "1500".
			final String update_time = customFields == null ? "0": String.valueOf(customFields.servertime);
			final RequestParams rp = new RequestParams();
			rp.add("fun_id", fun_id);
			rp.add("update_time",update_time);
			// This post blocks the runner thread. An exception from doPost or from building the
			// group leaves onEventRun before success is set.
			if(customFields == null){
				jsonObject = doPost(event, "/index/field", rp);
				CustomFieldsGroup group = new CustomFieldsGroup(fun_id, jsonObject);
				XDB.getInstance().updateOrInsert(group, true);
				event.addReturnParam(group);
				event.setSuccess(true);
			}else{
				// 先返回缓存，后台检查是否有更新
				event.addReturnParam(customFields);
				event.setSuccess(true);
				final String id = fun_id;
				XApplication.runOnBackground(new Runnable() {
					
					public void run() {
						JSONObject json = null;
						try {
							json = doPost(event, "/index/field", rp);
							if(json.has("is_update") && json.getBoolean("is_update")){
								// 数据有更新
								CustomFieldsGroup group = new CustomFieldsGroup(id, json);
								XDB.getInstance().updateOrInsert(group, true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
		
	}
	
	/**
	 * Runs the wrapped provider first, then works out this field's value. For a select field it
	 * pairs the comma-split context id with the comma-split showString: "3,7" with "Red,Blue"
	 * gives [{"id":"3","name":"Red"},{"id":"7","name":"Blue"}]. If there are fewer names than ids,
	 * the index exception is caught and the array keeps the entries built so far.
	 */
	static class OfflineCustomFieldsDataContextProviderWrapper implements FillDataContextHttpValueProvider{

		private FillDataContextHttpValueProvider mProvider;
		private CustomFields mFields;
		private FillActivity mActivity;
		
		public OfflineCustomFieldsDataContextProviderWrapper(FillActivity activity,CustomFields fields,
				FillDataContextHttpValueProvider wrapper){
			mFields = fields;
			mProvider = wrapper;
			mActivity = activity;
		}
		
		public void onBuildFillHttpValue(String id, DataContext dataContext,
				Propertys propertys) {
			mProvider.onBuildFillHttpValue(id, dataContext, propertys);
			String val = null;
			if(mFields.isSelect()){
				JSONArray array = new JSONArray();
				String context_id = dataContext.getId();
				String context_showString = dataContext.showString;
				
				if(!TextUtils.isEmpty(context_id) && !TextUtils.isEmpty(context_showString)){
					try {
						String[] ids = context_id.split(",");
						String[] names = context_showString.split(",");
						if(ids != null && ids.length > 0){
							for(int i = 0;i < ids.length;i++){
								JSONObject object = new JSONObject();
								object.put("id", ids[i]);
								object.put("name", names[i]);
								
								array.put(object);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// If the id or showString is empty, val becomes "[]". That is not empty, so it is
				// still appended during offline builds.
				val = array.toString();
			}else{
				// A non-select field uses the value stored under its name, read after the wrapped
				// provider has run.
				val = propertys.getStringValue(mFields.name);
			}
			
			// ext_field is only written while the activity is building offline and the value is
			// non-empty.
			if(mActivity.isBuildingOffline() && !TextUtils.isEmpty(val)){
				CustomFieldsManager.getInstance()
					.buildCustomFieldsJsonArray(propertys, mFields, val);
			}
		}
	}
	
	static class OfflineCustomFieldsFillDataContextProviderWrap implements PluginWrapCallback{

		String mId;
		CustomFields mFields;
		FillActivity mActivity;
		
		public OfflineCustomFieldsFillDataContextProviderWrap(String id,CustomFields fields,FillActivity activity){
			mId = id;
			mFields = fields;
			mActivity = activity;
		}
		
		@Override
		public Object onWrapPlugin(String id, Class<?> pluginType, Object plugin) {
			if(mId.equals(id)){
				if(pluginType == FillDataContextHttpValueProvider.class){
					return new OfflineCustomFieldsDataContextProviderWrapper(mActivity, mFields, 
							(FillDataContextHttpValueProvider) plugin);
				}
			}
			return null;
		}
	}
	
	interface CustomFieldsItemCreator{
		public FieldsItem onCreateCustomFieldsItem(CustomFields customFields,String id);
	}
}
