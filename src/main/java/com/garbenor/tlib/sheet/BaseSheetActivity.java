/*
 * Drives a form screen whose rows are built from item models. The intent gives the title, the mode
 * (add, edit or detail), the request URLs, an optional prefilled detail JSON and extra parameter
 * maps. initEvent registers a runner for each URL and sends the config and detail requests.
 * onEventRunEnd turns the "ext_field" or "list" array of either response into mItemModelList, then
 * updateSheetItemView builds the rows and fills them from mDetailJo. Submitting checks the
 * registered CheckValuePlugins and then the adapter, builds parameters on a background thread and
 * sends them to the save URL, while mIsOnSubmit blocks a second submit.
 */
package com.garbenor.tlib.sheet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.plugin.PluginHelper;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkLocationProvider;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the location listener and WaterMarkLocationProvider, so items can ask the
 * activity for a location description.
 */
public class BaseSheetActivity extends PullToRefreshTabButtonActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, XLocationManager.OnGetLocationListener, WaterMarkLocationProvider{
	
	/**
	 * Intent extra keys. EXTRA_TYPE holds one of the SheetType values and falls back to Add when
	 * absent.
	 */
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_TYPE = "extra_type";
	public static final String EXTRA_CONFIG_URL = "extra_config_url";
	public static final String EXTRA_DETAIL_URL = "extra_detail_url";
	public static final String EXTRA_DELETE_URL = "extra_delete_url";
	public static final String EXTRA_SAVE_URL = "extra_save_url";
	public static final String EXTRA_DETAIL_Id = "extra_detail_id";
	public static final String EXTRA_DETAIL_JSON_STR = "extra_detail_json_str";
	public static final String EXTRA_CONFIG_PARAMS = "extra_config_params";
	public static final String EXTRA_DETAIL_PARAMS = "extra_detail_params";
	public static final String EXTRA_SAVE_PARAMS = "extra_save_params";
	
	
	/**
	 * Add shows submit and never requests the detail; Detail hides submit and makes canEdit false;
	 * Edit does both requests and shows submit.
	 */
	public static class SheetType{
		public static final int Add = 1;
		public static final int Edit = 2;
		public static final int Detail = 3;
	}

	/**
	 * If this list is already non-empty when initEvent runs, the config request is skipped and
	 * neither response overwrites it.
	 */
	protected List<SheetItemModel> mItemModelList;
	protected String mConfigUrl;
	protected String mSaveUrl;
	protected String mDeleteUrl;
	protected String mDetailUrl;
	protected String mDetailId;
	/**
	 * Comes from the intent or the detail response. When set before initEvent, no detail request
	 * is sent, and its "id" is copied into the save parameters.
	 */
	protected JSONObject mDetailJo;
	protected HashMap<String, String> mConfigParams;
	protected HashMap<String, String> mDetailParams;
	protected HashMap<String, String> mSaveParams;
	/**
	 * Set on the main thread in startSubmitData and cleared only by submitFinished through the
	 * main thread handler.
	 */
	protected boolean mIsOnSubmit;
	
	/**
	 * Each registered plugin is asked before the adapter; the first false ends validation, so
	 * submit stays disabled or is refused.
	 */
	public static interface CheckValuePlugin extends PluginHelper.BasePlugin{
		public boolean checkVale(BaseSheetActivity a,boolean bShowError);
	}
	
	protected SheetViewAdapter mSheetAdapter;
	private PluginHelper mPluginHelper = new PluginHelper();
	
	public <T extends PluginHelper.BasePlugin> List<T> getPlugin(Class<T> cls){
		return mPluginHelper.getPlugin(cls);
	}
	
	public void registerPlugin(PluginHelper.BasePlugin plugin){
		mPluginHelper.registerPlugin(plugin);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before anything else, because initEvent needs the URLs and params.
		// updateSheetItemView runs last, so Add sheets or a detail JSON from the intent fill the
		// list without waiting for a response.
		initExtraData();
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		initEvent();
		initView();
		updateSheetItemView();
	}
	
	/**
	 * Returns the cached location at once. When none is cached it returns null and starts an
	 * asynchronous request with a 30 second timeout whose result lands in onGetLocationFinished,
	 * so only a later call sees it.
	 */
	public XLocation requestLocate() {
		if(mXLocation == null){
			long timeout = 30000L;
			XLocationManager.requestGetLocation(this, 
					new XLocationManager.LocateParamBuilder()
					.setAutoClear(true)
					.setTimeOut(timeout)
					.setNeedDesc(WQApplication.mIsNeedDesc));
		}
		return mXLocation;
	}
	
	private XLocation mXLocation;
	
	@Override
	public void onGetLocationFinished(XLocation xlocation,boolean success) {
		// Stored whatever success is; a null result lets the next requestLocate ask again.
		mXLocation = xlocation;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return mSheetAdapter = new SheetViewAdapter(this);
	}
	
	public SheetViewAdapter getSheetAdapter() {
		return mSheetAdapter;
	}
	
	@Override
	public String getLocation() {
		// Falls back to the last known location and caches it, so later calls and requestLocate
		// reuse it.
		if(mXLocation == null){
			mXLocation = XLocationManager.getLastKnownLocation();
		}
		XLocation xlocation = mXLocation;
		if(xlocation != null){
			return XLocationManager.getLocationDesc(xlocation);
		}
		return null;
	}
	
	public void updateSubmitButton() {
		// Runs validation without showing errors, so the button is enabled only while every check
		// passes.
		WUtils.setViewEnable(mTvSubmit, checkSheetItemListValue(false));
	}
	
	protected TextView mTvSubmit;
	@Override
	public void onClick(View v) {
		if(v.equals(mTvSubmit)){
			onTitleRightButtonClicked(v);
		}
	}
	
	/**
	 * Missing or empty strings leave the field untouched, so a value assigned by a subclass field
	 * initializer survives. The maps are taken only when the extra is a HashMap, and they are cast
	 * without checking their entry types.
	 */
	protected void initExtraData(){
		String url = getIntent().getStringExtra(EXTRA_CONFIG_URL);
		if(!TextUtils.isEmpty(url)){
			mConfigUrl = url;
		}
		
		url = getIntent().getStringExtra(EXTRA_DETAIL_URL);
		if(!TextUtils.isEmpty(url)){
			mDetailUrl = url;
		}
		
		url = getIntent().getStringExtra(EXTRA_SAVE_URL);
		if(!TextUtils.isEmpty(url)){
			mSaveUrl = url;
		}
		
		url = getIntent().getStringExtra(EXTRA_DELETE_URL);
		if(!TextUtils.isEmpty(url)){
			mDeleteUrl = url;
		}
		
		String s = getIntent().getStringExtra(EXTRA_DETAIL_Id);
		if(!TextUtils.isEmpty(s)){
			mDetailId = s;
		}
		
		s = getIntent().getStringExtra(EXTRA_DETAIL_JSON_STR);
		if(!TextUtils.isEmpty(s)){
			mDetailJo = Utils.jsonStrToJsonObj(s);
		}
		
		Serializable serializable = getIntent().getSerializableExtra(EXTRA_CONFIG_PARAMS);
		if(serializable instanceof HashMap){
			mConfigParams = (HashMap<String, String>)serializable;
		}
		serializable = getIntent().getSerializableExtra(EXTRA_DETAIL_PARAMS);
		if(serializable instanceof HashMap){
			mDetailParams = (HashMap<String, String>)serializable;
		}
		serializable = getIntent().getSerializableExtra(EXTRA_SAVE_PARAMS);
		if(serializable instanceof HashMap){
			mSaveParams = (HashMap<String, String>)serializable;
		}
	}
	
	protected void initView(){
		disableRefresh();
		getListView().setOnItemLongClickListener(this);
		getListView().setOnItemClickListener(this);
		getListView().setBackgroundColor(0xFFF0F0F0);
		// Only editable sheets get a submit button, and it starts disabled until
		// updateSubmitButton finds valid input.
		if(getSheetType() != SheetType.Detail){
			mTvSubmit = (TextView)getBaseScreen().addTextButtonInTitleRight(R.string.submit);
			mTvSubmit.setOnClickListener(this);
			WUtils.setViewEnable(mTvSubmit, false);
		}
		registerPlugin(new ClearFocusWhenSrcoll(this));
	}

	
	protected void initEvent(){
		int type = getSheetType();
		// The save runner is registered only for editable sheets, so a Detail sheet cannot reach
		// submitData's event.
		if(type != SheetType.Detail){
			if(!TextUtils.isEmpty(mSaveUrl)){
				mEventManager.registerEventRunner(mSaveUrl, new SimpleRunner(mSaveUrl));
				addAndManageEventListener(mSaveUrl);
			}
		}
		
		// The config request is only sent when no item models were preset. When mItemModelList is
		// already filled, no config request is needed.
		if(Utils.isEmpty(mItemModelList)){
			if(!TextUtils.isEmpty(mConfigUrl)){
				mEventManager.registerEventRunner(mConfigUrl, new SimpleRunner(mConfigUrl));
				addAndManageEventListener(mConfigUrl);
				pushEvent(mConfigUrl, mConfigParams);
			}
		}
		
		// Edit and Detail sheets fetch the detail only when none came with the intent.
		if(type != SheetType.Add){
			if(mDetailJo == null){
				if(!TextUtils.isEmpty(mDetailUrl)){
					mEventManager.registerEventRunner(mDetailUrl, new SimpleRunner(mDetailUrl));
					addAndManageEventListener(mDetailUrl);
					pushEvent(mDetailUrl, buildDetailParams());
				}
			}
		}
		
		// The delete runner is only registered here; no delete event is pushed by this class.
		if(!TextUtils.isEmpty(mDeleteUrl)){
			mEventManager.registerEventRunner(mDeleteUrl, new SimpleRunner(mDeleteUrl));
			addAndManageEventListener(mDeleteUrl);
		}
	}
	
	/**
	 * Changes mDetailParams in place: the "id" extra replaces any "id" in the passed map, e.g. id
	 * "42" with {"id":"1","k":"v"} gives {"id":"42","k":"v"}.
	 */
	protected HashMap<String, String> buildDetailParams(){
		if(mDetailParams == null){
			mDetailParams = new HashMap<String, String>();
		}
		if(!TextUtils.isEmpty(mDetailId)){
			mDetailParams.put("id", mDetailId);
		}
		return mDetailParams;
	}
	
	/**
	 * Called from onCreate and after config and detail responses. Rows are built only while the
	 * adapter is empty, so a later response never rebuilds them. An Edit sheet whose config
	 * arrives first does nothing until the detail arrives, then builds and fills the rows.
	 */
	protected void updateSheetItemView(){
		int type = getSheetType();
		if(type == SheetType.Add || mDetailJo != null){
			if(mSheetAdapter.getCount() == 0){
				List<BaseSheetItem> baseSheetItems = getSheetItemList();
				if(baseSheetItems != null && baseSheetItems.size() > 0){
					mSheetAdapter.replaceAll(baseSheetItems);
				}
			}
			if(mSheetAdapter.getCount() > 0 && mDetailJo != null){
				mSheetAdapter.setDetail(mDetailJo);
			}
		}
	}

	/**
	 * One item per model, created by model type and initialised with this activity; returns an
	 * empty list when there are no models.
	 */
	protected List<BaseSheetItem> getSheetItemList() {
		ArrayList<BaseSheetItem> itemList = new ArrayList<BaseSheetItem>();
		if(mItemModelList != null){
			for(SheetItemModel model: mItemModelList) {
				BaseSheetItem item = SheetItemManager.getInstance().createItem(model.type);
				item.init(this, model);
				itemList.add(item);
			}
		}
		return itemList;
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// Validates again with errors shown, since the button state may have been computed before
		// the last edit.
		if(checkSheetItemListValue(true)){
			startSubmitData();
		}
	}
	
	protected boolean checkSheetItemListValue(boolean bShowError){
		for(CheckValuePlugin plugin : getPlugin(CheckValuePlugin.class)){
			if(!plugin.checkVale(this, bShowError)){
				return false;
			}
		}
		return mSheetAdapter.checkSheetItemListValue(bShowError);
	}
	
	/**
	 * A null result from buildHttpParams aborts the submit. Otherwise the adapter values come
	 * first, then the detail id, then mSaveParams overriding both, and finally keys with null
	 * values are dropped. E.g. {"name":"a","note":null}, id "7" and {"type":"1"} give
	 * {"name":"a","id":"7","type":"1"}.
	 */
	protected void startSubmitData(){
		if(mIsOnSubmit){
			return;
		}
		mIsOnSubmit = true;
		showXProgressDialog();
		XApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = mSheetAdapter.buildHttpParams();
				if(params == null){
					submitFinished();
					return;
				}
				if(mDetailJo != null){
					String mDetailId = mDetailJo.optString("id");
					if(!TextUtils.isEmpty(mDetailId)){
						params.put("id", mDetailId);
					}
				}
				if(mSaveParams != null){
					params.putAll(mSaveParams);
				}
				// Null-valued keys are collected first and removed afterwards, because removing
				// while iterating the key set would throw ConcurrentModificationException.
				Set<String> set = new HashSet<String>();
				for(String key: params.keySet()){
					String value = params.get(key);
					if(value == null){
						set.add(key);
					}
				}
				for(String value: set){
					params.remove(value);
				}
				submitData(params);
				// Runs once submitData returns, dismissing the dialog and allowing another submit.
				submitFinished();
			}
		});
	}
	
	private void submitFinished(){
		XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				dismissXProgressDialog();
				mIsOnSubmit = false;
			}
		});
	}
	
	/**
	 * Runs on the background thread; the response comes back through onEventRunEnd under the save
	 * URL code.
	 */
	protected void submitData(HashMap<String, String> params){
		mEventManager.runEvent(mSaveUrl, params);
	}
	
	@Override
	public void onBackPressed() {
		// Only Add sheets with some filled item ask before leaving; confirming calls the inherited
		// back handling.
		if(getSheetType() == SheetType.Add && !mSheetAdapter.isAllItemEmpty()){
			SimpleDialog.buildYesNoDialog(this).setText(R.id.tv_title, R.string.tlib_data_not_save_is_quit).setDialogClickListenr(R.id.tv_right, new SimpleDialog.OnDialogClickListenr() {
				@Override
				public void onDialogClicked(SimpleDialog dialog, View v) {
					BaseSheetActivity.super.onBackPressed();
				}
			}).show();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleText = getIntent().getStringExtra(EXTRA_TITLE);
	}

	/**
	 * 当前页面是否可以编辑 针对有些控件既有编辑又有详情样式,返回true会让所有控件进入编辑状态
	 */
	public boolean canEdit(){
		return getSheetType() != SheetType.Detail;
	}
	
	/**
	 * 当前控件是否允许编辑，请先确认{@link #canEdit()}方法
	 */
	public boolean canEdit(BaseSheetItem sheetItem,boolean bShowError){
		// The default ignores the item and bShowError and defers to the sheet-wide answer.
		return canEdit();
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Branches are checked in the order config, save, detail, delete, so a URL shared by two
		// roles is handled only by the first one. A config response is parsed only when no models
		// exist, "ext_field" is preferred over "list", and updateSheetItemView runs even when both
		// are empty.
		if(event.isEventCode(mConfigUrl) && event.isSuccess()){
			if(Utils.isEmpty(mItemModelList)){
				// The item models come from the config response.
				JSONObject jo = event.findReturnParam(JSONObject.class);
				JSONArray ja = jo.optJSONArray("ext_field");
				if(ja == null || ja.length() <= 0){
					ja = jo.optJSONArray("list");
				}
				if(ja != null && ja.length() > 0){
					mItemModelList = JsonParseUtils.parseArrays(ja, SheetItemModel.class);
				}
			}
			updateSheetItemView();
		}else if(event.isEventCode(mSaveUrl)){
			if(event.isSuccess()){
				onDataSaveSuccess(event);
			}
		}else if(event.isEventCode(mDetailUrl) && event.isSuccess()){
			// The response becomes the detail that updateSheetItemView writes into the rows, and
			// it may also carry the item models.
			mDetailJo = event.findReturnParam(JSONObject.class);
			if(Utils.isEmpty(mItemModelList)){
				JSONArray ja = mDetailJo.optJSONArray("ext_field");
				if(ja == null || ja.length() <= 0){
					ja = mDetailJo.optJSONArray("list");
				}
				if(ja != null && ja.length() > 0){
					mItemModelList = JsonParseUtils.parseArrays(ja, SheetItemModel.class);
				}
			}
			updateSheetItemView();
		}else if(event.isEventCode(mDeleteUrl) && event.isSuccess()){
			ToastManager.getInstance().show(R.string.tlib_delete_success);
			setResultRefreshAndFinish();
		}
	}
	
	/**
	 * Receives the save event; subclasses can override this to stay on the screen or use the
	 * response.
	 */
	protected void onDataSaveSuccess(Object reason){
		setResultRefreshAndFinish();
	}
	
	protected void setResultRefreshAndFinish(){
		// Save and delete both return this same result code to the caller before closing.
		setResult(80000);
		finish();
	}
	
	public int getSheetType(){
		return getIntent().getIntExtra(EXTRA_TYPE, SheetType.Add);
	}
	
	/**
	 * Name of the item that started another activity; onActivityResult routes the result to it.
	 */
	private String mStartActivityItemName;
	
	public void setStartActivityItemName(String itemName){
		mStartActivityItemName = itemName;
	}
	
	public String getStartActivityItemName(){
		return mStartActivityItemName;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BaseSheetItem item = mSheetAdapter.findSheetItem(getStartActivityItemName());
		// Cleared before use, so a later unrelated result is never routed to the same item.
		setStartActivityItemName(null);
		if(item != null){
			if(data != null){
				// Each key of "selected_json" that names an item with isAutoFill set copies its
				// value there, e.g. {"phone":"123"} fills the item "phone". A parse failure only
				// skips this fill; the launching item still gets the result.
				String selectJson = data.getStringExtra("selected_json");
				if(!TextUtils.isEmpty(selectJson)){
					try {
						JSONObject jo = new JSONObject(selectJson);
						Iterator<String> keys = jo.keys();
						while(keys.hasNext()){
							String key = keys.next();
							BaseSheetItem sheetItem = mSheetAdapter.findSheetItem(key);
							if(sheetItem != null && sheetItem.isAutoFill()){
								sheetItem.setValue(jo.optString(key));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				item.setActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows tagged with a BaseSheetItem handle their own clicks; other rows go to the inherited
		// handler.
		Object obj = view.getTag();
		if(obj instanceof BaseSheetItem) {
			BaseSheetItem item = (BaseSheetItem)obj;
			item.onItemClicked(view,position);
			return;
		}
		super.onItemClick(parent, view, position, id);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Object obj = view.getTag();
		// A long click is consumed only by sheet item rows; returning false lets other rows use
		// normal long-click handling.
		if(obj instanceof BaseSheetItem) {
			BaseSheetItem item = (BaseSheetItem)obj;
			item.onItemLongClicked(view,position);
			return true;
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden before leaving. Every lifecycle forward below runs the items'
		// callbacks on a background thread, so they may run after the activity has already moved
		// on.
		WUtils.hideInputSoft(this);
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				if(mSheetAdapter != null){
					List<BaseSheetItem> itemList = mSheetAdapter.getItemList();
					if(itemList != null){
						for(BaseSheetItem item : itemList){
							item.activityOnPause(BaseSheetActivity.this);
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				if(mSheetAdapter != null){
					List<BaseSheetItem> itemList = mSheetAdapter.getItemList();
					if(itemList != null){
						for(BaseSheetItem item : itemList){
							item.activityOnResume(BaseSheetActivity.this);
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				if(mSheetAdapter != null){
					List<BaseSheetItem> itemList = mSheetAdapter.getItemList();
					if(itemList != null){
						for(BaseSheetItem item : itemList){
							item.activityOnStart(BaseSheetActivity.this);
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				if(mSheetAdapter != null){
					List<BaseSheetItem> itemList = mSheetAdapter.getItemList();
					if(itemList != null){
						for(BaseSheetItem item : itemList){
							item.activityOnStop(BaseSheetActivity.this);
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				if(mSheetAdapter != null){
					List<BaseSheetItem> itemList = mSheetAdapter.getItemList();
					if(itemList != null){
						for(BaseSheetItem item : itemList){
							item.activityOnDestroy(BaseSheetActivity.this);
						}
					}
				}
			}
		});
	}
}
