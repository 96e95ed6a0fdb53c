/*
 * Base screen for data-entry forms, where each fill item is keyed by a string id and tracked in
 * mMapIdToLaunchInfo with its launch provider, request code, can-empty flag and current
 * DataContext value. Values arrive from intent defaults, drafts or modify data, from picker
 * activities returning through onActivityResult, and from refresh events, and the setters pass
 * them to internalHandleFindResult, which updates the row and notifies per-id handler plugins.
 * After changes, checkInfoItemEmpty re-evaluates required items and enables or disables the
 * registered tab buttons. On submit, SubmitIntercepter plugins run in turn, then
 * buildHttpValuesByFillProvider converts every value to HTTP parameters through per-id providers
 * and the add or modify event is pushed. Draft and offline saving reuse that path while flags mark
 * which build is running, and the nested builders register a row, its launch info and its
 * providers in one call.
 */
package com.garbenor.waiqing.activity.fun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQScreen;
import com.garbenor.waiqing.WifiChangeReceiver;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.SimpleViewAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.function.common.LocationEmptySubmitIntercepter;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.LinearListViewPullToRefreshPlugin;
import com.garbenor.waiqing.ui.ModifyIdProviderHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsGroup;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsManager;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.dialog.FinishActivityPositiveButtonDialogClickListener;
import com.garbenor.waiqing.ui.a.draft.DraftHandler;
import com.garbenor.waiqing.ui.a.draft.DraftHandlerCreateActivityPlugin;
import com.garbenor.waiqing.ui.a.fieldsitem.EditTextInListViewHelper;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.InfoItemEditHost;
import com.garbenor.waiqing.ui.a.fieldsitem.InfoItemEditLaunchProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFillItemHandler;
import com.garbenor.waiqing.ui.offline.OfflineManager;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections4.bidimap.DualHashBidiMap;

/**
 * Subclasses must register their fill items before initial values are applied. That happens in
 * onPostCreate, or in onLoadCustomFieldsEnd when custom fields are used, and values for ids not
 * yet registered are never stored.
 */
public abstract class FillActivity extends FieldsBaseActivity implements WifiChangeReceiver.INetworkChangeListener,
		WQScreen.OfflineKeepTitle,InfoItemEditHost{
	
	/**
	 * Latitude and longitude of the last successful fix. They stay 0.0 until onGetLocationFinished
	 * succeeds.
	 */
	private double mLocationLat;
	private double mLocationLng;
	
	private String mLocationDesc;
	private XLocation mCurrentLocation;
	
	/**
	 * Record id used by draft and offline builds. It is set by buildDraftValues,
	 * requestSaveOfflineUploadData or lazily by buildOfflineHttpValues, and it is not cleared
	 * afterwards, so later offline builds reuse it.
	 */
	private String mBuildingDraftId;
	private Class<?> mBuildingDraftClass;
	
	/**
	 * Cached outcome of the last checkInfoItemEmpty run, read by addCheckInfoItemEmptyTabBtnTextId
	 * so that buttons added later start in the same enabled state.
	 */
	private boolean mIsCurrentCheckEmptyTabBtnEnable;
	private boolean mIsInfoItemEmptyChecked;
	
	/**
	 * Event code for add and modify requests. While it is empty, pushAddEvent and pushModifyEvent
	 * do nothing.
	 */
	private String mFillEventCode;
	/**
	 * These three flags are true only while their setter runs, so SetFindResultHandler plugins and
	 * onSetDataContext can ask where a value came from.
	 */
	private boolean mIsSetFindResultFromChoose;
	private boolean mIsSetFindResultDefault;
	private boolean mIsSetFindResultFromDraftOrModify;
	private DraftHandler mDraftHandler;
	
	/**
	 * Used as a set, with key equal to value: the text ids of tab buttons whose enabled state
	 * follows the empty check.
	 */
	private HashMap<String, String> mCheckInfoItemEmptyTabBtnTextIds = new HashMap<String, String>();
	
	/**
	 * Becomes false once setDataContextUpdateUI receives non-null data.
	 */
	protected boolean mReadDraft = true;
	protected boolean mIsOfflineMode;
	/**
	 * Registry of every fill item by id. Being a HashMap, its iteration order is unspecified, so
	 * empty checks, HTTP building and request-code matching do not follow registration order.
	 */
	protected HashMap<String, InfoItemLaunchInfo> mMapIdToLaunchInfo = new HashMap<String, InfoItemLaunchInfo>();
	/**
	 * Auto-assigned request codes start at 10000 and rise by one for each registration made
	 * without an explicit code. An explicit code that repeats an existing one makes
	 * onActivityResult match whichever entry the map yields first.
	 */
	private int mRequestCodeInc = 10000;
	/**
	 * Used as a set of ids added through addIgoneDraftId. It is lazily created.
	 */
	private HashMap<String, String> mMapIgoneDraftIds;
	private boolean mIsBuildingDraft;
	/**
	 * Baseline copy of the values taken right after initial loading, used by onCheckFillChange.
	 * While it is null, no change is ever reported.
	 */
	private HashMap<String, DataContext> mInitFindResultData;
	/**
	 * mIsBuildingOffline is true only inside buildOfflineHttpValues, and mIsSavingOffline only
	 * inside requestSaveOfflineUploadData. Both are reset in finally blocks even when the build
	 * throws.
	 */
	private boolean mIsBuildingOffline;
	private boolean mIsSavingOffline;
	
	/**
	 * Set by requestLocate for new forms only. It gates the mock-location check on the done button
	 * and the Wi-Fi tip.
	 */
	private boolean mNeedLocation = false;
	/**
	 * Token in seconds shared by every submit of one fill. It stays 0, and no token parameter is
	 * sent, when useSameToken returns false.
	 */
	private long mFillToken;
	
	/**
	 * Fields still loading their data, keyed by field id. The list stays hidden behind a progress
	 * dialog while this map is non-empty.
	 */
	private HashMap<String, FieldsItem> mRequestLoadDataFields;
	private SimpleViewAdapter mWifiTipsAdapter;
	
	/**
	 * Custom fields group from the server or from saved state. It is written back into the
	 * instance state so rotation does not refetch it.
	 */
	private CustomFieldsGroup mCustomFieldsGroup;
	
	/**
	 * Items shown in the submit info dialog, lazily created. Duplicates are allowed.
	 */
	private List<InfoItem> mSubmitInfoDialogItems;
	/**
	 * Two-way map between an item id and its pending refresh event. onEventRunEnd uses the inverse
	 * direction to find the id from the finished event. Each id holds at most one event, and each
	 * event belongs to at most one id.
	 */
	private DualHashBidiMap<String, Event> mMapRefreshInfoItemIdToEvent = new DualHashBidiMap<String, Event>();
	/**
	 * Lazily created per-activity cache, keyed by class name for the edit helper and the launch
	 * provider.
	 */
	private HashMap<String, Object> mMapTag;
	
	/**
	 * Shared checker that treats a value as empty when it is null or its showString is blank. It
	 * applies only to ids that have no checker of their own.
	 */
	public static final DefaultEmptyChecker defaultEmptyChecker = new DefaultEmptyChecker();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The offline flag is read before super.onCreate, so it is already set while the base
		// class creates the screen.
		mIsOfflineMode = getIntent().getBooleanExtra("offline", false);

		super.onCreate(savedInstanceState);
		
		WQApplication.addWifiListener(this);
		
		disableRefresh();
		
		registerPlugin(new DefaultDraftFillActivityPlugin());
		registerPlugin(new InputHttpValueActivityPlugin());
		registerPlugin(new SubmitButtonActivityPlugin());
		registerPlugin(new FillEmptyCheckExecutePlugin(this));
		
		// 同次填写使用同一个token
		if(useSameToken()){
			mFillToken = XApplication.getFixSystemTime() / 1000;
		}
		// Custom fields are fetched only on a fresh start or when the saved state lacks them. The
		// list stays hidden behind a progress dialog until onEventRunEnd receives the
		// CustomFieldsManager event.
		if(isUseCustomFields() && (savedInstanceState == null || !savedInstanceState.containsKey("custom_fields"))){
			showXProgressDialog();
			getEndlessAdapter().setVisible(false);
			CustomFieldsManager.getInstance().requestCustomFields(getCustomFieldsFunId(), this, this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with addWifiListener in onCreate, so the application stops calling onWifiChange on
		// a destroyed activity.
		WQApplication.removeWifiListener(this);
	}
	
	/**
	 * Override to return false to keep mFillToken at 0 and omit the token parameter.
	 */
	public boolean useSameToken(){
		return true;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The location intercepter is put at the head of the plugin list only when some
		// DelayUploadWhenLocationEmptyPlugin is registered.
		if(!getPlugins(DelayUploadWhenLocationEmptyPlugin.class).isEmpty()){
			registerPluginAtHead(new LocationEmptySubmitIntercepter());
		}
		// Without custom fields, initial values are applied now. Otherwise onLoadCustomFieldsEnd
		// applies them once the fields exist.
		if(!isUseCustomFields()){
			setDraftOrModifyData();
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		
		attribute.mActivityLayoutId = R.layout.activity_linearlistview;
	}
	
	@Override
	protected PullToRefreshPlugin<BaseActivity> onCreatePullToRefreshPlugin() {
		return new LinearListViewPullToRefreshPlugin();
	}

	/**
	 * Besides storing the code, this registers the HTTP runner that handles it and a plugin that
	 * supplies modifyActivityId to the request.
	 */
	public void setFillEventCode(String code,Class<?> clazz,String modifyActivityId){
		mFillEventCode = code;
		mEventManager.registerEventRunner(code, new SimpleAddRunner(code, clazz));
		registerPlugin(new ModifyIdProviderHttpParamActivityPlugin(modifyActivityId));
	}
	
	public void setDraftHandler(DraftHandler handler){
		mDraftHandler = handler;
	}
	
	/**
	 * The tip row starts hidden. requestLocate and onWifiChange show it while location is needed
	 * and Wi-Fi is off.
	 */
	public void addWifiTipAdapter(SectionAdapter sa){
		mWifiTipsAdapter = new SimpleViewAdapter(R.layout.adapter_wifi_tips);
		sa.addSection(mWifiTipsAdapter);
		mWifiTipsAdapter.setIsShow(false);
	}
	
	public String addCheckInfoItemEmptyTabBtnTextId(int res){
		return addCheckInfoItemEmptyTabBtnTextId(WUtils.getString(res));
	}
	
	/**
	 * If an empty check has already disabled the submit buttons, a button added now is disabled at
	 * once to match them.
	 */
	public String addCheckInfoItemEmptyTabBtnTextId(String textId){
		mCheckInfoItemEmptyTabBtnTextIds.put(textId, textId);
		if(isInfoItemEmptyChecked() && !isCurrentCheckEmptyTabBtnEnable()){
			mTabButtonAdapter.setEnableItem(textId, false);
		}
		return textId;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only ids that hold a non-null value are saved.
		outState.putSerializable("launch_info", buildCurrentFindResultData());
		if(mCustomFieldsGroup != null){
			outState.putSerializable("custom_fields", mCustomFieldsGroup);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Custom fields are reloaded before super restores view state, so the rows they create
		// exist first.
		if(isUseCustomFields()){
			loadCustomFields(savedInstanceState == null ? null : (CustomFieldsGroup) savedInstanceState.getSerializable("custom_fields"));
		}
		super.onRestoreInstanceState(savedInstanceState);
		
		@SuppressWarnings("unchecked")
		HashMap<String, DataContext> mapData = (HashMap<String, DataContext>) savedInstanceState.getSerializable("launch_info");
		// Values are restored only for ids registered at this point, and saved ids with no
		// registration are dropped. The keys are copied because setting values may change the map.
		ArrayList<String> keys = new ArrayList<String>(mMapIdToLaunchInfo.keySet());
		for(String key:keys){
			DataContext fr = mapData.get(key);
			if(fr != null){
				setDataContextUpdateUI(key, fr);
			}
		}
	}
	
	public final void addInfoItemLaunchInfo(int idRes,Class<? extends Activity> cls){
		addInfoItemLaunchInfo(getString(idRes), cls);
	}
	
	public final void addInfoItemLaunchInfo(String id,Class<? extends Activity> cls){
		// Each overload without an explicit request code takes the next counter value, so two
		// calls get 10000 and then 10001.
		addInfoItemLaunchInfo(id, cls, mRequestCodeInc++,false);
	}
	
	public final void addInfoItemLaunchInfo(int idRes,Class<? extends Activity> cls,boolean canEmpty){
		addInfoItemLaunchInfo(idRes, cls, mRequestCodeInc++,canEmpty);
	}
	
	public final void addInfoItemLaunchInfo(String id,Class<? extends Activity> cls,boolean canEmpty){
		addInfoItemLaunchInfo(id, cls, mRequestCodeInc++,canEmpty);
	}
	
	public final void addInfoItemLaunchInfo(int idRes,Class<? extends Activity> cls,int requestCode,boolean canEmpty){
		addInfoItemLaunchInfo(getString(idRes), cls, requestCode,canEmpty);
	}
	
	public final void addInfoItemLaunchInfo(String id,Class<? extends Activity> cls,int requestCode,boolean canEmpty){
		// A null class gives an entry with no provider. Clicking its row then launches nothing,
		// but it still takes part in empty checks and HTTP building.
		addInfoItemLaunchInfoEx(id, cls == null ? null:new LaunchActivityInfoItemLaunchProvider(cls), requestCode,canEmpty);
	}
	
	public final void addInfoItemLaunchInfoEx(String id,InfoItemLaunchProvider provider,boolean canEmpty){
		addInfoItemLaunchInfoEx(id, provider, mRequestCodeInc++, canEmpty);
	}
	
	/**
	 * Registering an id again replaces its entry, including any value it already held.
	 */
	public final void addInfoItemLaunchInfoEx(String id,InfoItemLaunchProvider provider,int requestCode,boolean canEmpty){
		InfoItemLaunchInfo item = new InfoItemLaunchInfo(id);
		item.mProvider = provider;
		item.mRequestCode = requestCode;
		item.mCanEmpty = canEmpty;
		mMapIdToLaunchInfo.put(id, item);
	}
	
	public final void addInfoItemEmptyChecker(int id,boolean canEmpty,InfoItemEmptyCheckPlugin checker){
		addInfoItemEmptyChecker(getString(id), canEmpty, checker);
	}
	
	/**
	 * The item gets no launch target, and checkEmpty uses this checker instead of
	 * defaultEmptyChecker for the id.
	 */
	public final void addInfoItemEmptyChecker(String id,boolean canEmpty,InfoItemEmptyCheckPlugin checker){
		addInfoItemLaunchInfo(id, null, canEmpty);
		registerIdPlugin(id, checker);
	}
	
	public final void setEmptyDataContext(int idRes){
		setEmptyDataContext(getString(idRes));
	}
	
	/**
	 * Stores a value with an empty id directly. No row update, handler or empty check follows.
	 */
	public final void setEmptyDataContext(String id){
		InfoItemLaunchInfo info = mMapIdToLaunchInfo.get(id);
		if(info != null){
			info.mFindResult = new DataContext("");
		}
	}
	
	public final void setDefaultDataContext(int idRes,DataContext data){
		setDefaultDataContext(getString(idRes), data);
	}
	
	/**
	 * Updates the row's InfoItem in place without an adapter refresh and runs no empty check.
	 * Handlers see isSetFindResultDefault() as true during the call.
	 */
	public final void setDefaultDataContext(String id,DataContext data){
		mIsSetFindResultDefault = true;
		InfoItemLaunchInfo info = mMapIdToLaunchInfo.get(id);
		if(info != null){
			info.mFindResult = data;
		}
		internalHandleFindResult(id, data,false);
		mIsSetFindResultDefault = false;
	}
	
	public final void setDataContextUpdateUI(FieldsItem item,Propertys properties){
		// The value is built from the properties by the FieldsItem itself.
		setDataContextUpdateUI(item.getId(), item.buildDataContext(properties));
	}
	
	/**
	 * Same as the default setter but without the default flag, and the submit buttons are
	 * re-evaluated afterwards.
	 */
	public final void setDataContext(String id,DataContext data){
		InfoItemLaunchInfo info = mMapIdToLaunchInfo.get(id);
		if(info != null){
			info.mFindResult = data;
		}
		internalHandleFindResult(id, data,false);
		checkInfoItemEmpty();
	}
	
	/**
	 * isSetFindResultFromChoose() is true during the update, and the empty check runs afterwards
	 * because the choice may satisfy a required item.
	 */
	public final void setDataContextFromChoose(String id,DataContext data){
		mIsSetFindResultFromChoose = true;
		setDataContextUpdateUI(id, data);
		mIsSetFindResultFromChoose = false;
		checkInfoItemEmpty();
	}
	
	public final void setDataContextUpdateUI(int idRes,DataContext data){
		setDataContextUpdateUI(getString(idRes), data);
	}
	
	public final void setDataContextUpdateUI(String id,DataContext data){
		InfoItemLaunchInfo info = mMapIdToLaunchInfo.get(id);
		if(info != null){
			info.mFindResult = data;
		}
		// A null value still clears the stored result above, but it skips the UI update and the
		// handlers.
		if(data != null){
			mReadDraft = false;
		}
		internalHandleFindResult(id, data,true);
	}
	
	/**
	 * With updateUI the adapter redraws the row. Otherwise the InfoItem object is updated in
	 * place, looked up first in the id map and then by searching mSectionAdapter.
	 */
	private void internalHandleFindResult(String id,DataContext data,boolean updateUI){
		if(data == null){
			return;
		}
		if(updateUI){
			updateInfoItemAdapter(id, data);
		}else{
			InfoItem ii = mMapIdToInfoItem.get(id);
			if(ii == null){
				ii = InfoItemAdapter.findInfoItemById(mSectionAdapter, id);
			}
			if(ii != null){
				ii.update(data);
			}
		}
		// A refresh event still in flight for this id is forgotten, so when it finishes it
		// triggers neither onRefreshInfoItemEventFinish nor another empty check.
		mMapRefreshInfoItemIdToEvent.remove(id);
		onSetDataContext(id, data);
		// Every SetFindResultHandler registered for the id is told, after the activity's own hook.
		Collection<SetFindResultHandler> setFindResultHandlers = getIdPlugins(id, SetFindResultHandler.class);
		if(setFindResultHandlers != null){
			for(SetFindResultHandler srh:setFindResultHandlers){
				srh.onHandleFindResult(id, data);
			}
		}
	}
	
	public final boolean isSetFindResultDefault(){
		return mIsSetFindResultDefault;
	}
	
	/**
	 * Works as a reference count by field id. The first pending field shows the dialog and hides
	 * the list, and repeating an id counts once.
	 */
	public void requestLoadFieldsData(FieldsItem fi){
		if(mRequestLoadDataFields == null){
			mRequestLoadDataFields = new HashMap<String, FieldsItem>();
		}
		if(mRequestLoadDataFields.size() <= 0){
			showXProgressDialog();
			mSectionAdapter.setIsShow(false);
		}
		mRequestLoadDataFields.put(fi.getId(), fi);
	}
	
	/**
	 * When the last pending field ends, the list is shown and the dialog dismissed. An end call
	 * while nothing is pending does this again.
	 */
	public void loadFieldsDataEnd(FieldsItem fi){
		if(mRequestLoadDataFields != null){
			mRequestLoadDataFields.remove(fi.getId());
			if(mRequestLoadDataFields.size() <= 0){
				mSectionAdapter.setIsShow(true);
				dismissXProgressDialog();
			}
		}
	}
	
	/**
	 * Drops the registration, its value, any submit-dialog entry and the visible row.
	 */
	public void removeFillItem(String id){
		removeInfoItemLaunchInfoResult(id);
		removeInfoItem(id);
	}
	
	public void removeInfoItem(String id){
		InfoItem ii = mMapIdToInfoItem.get(id);
		// Rows not tracked in mMapIdToInfoItem are found by searching the section adapter. Tracked
		// rows are removed through their own adapter without animation.
		if(ii == null){
			InfoItemAdapter.removeInfoItem(mSectionAdapter, id);
		}else{
			InfoItemAdapter adapter = mMapIdToInfoItemAdapter.get(id);
			if(adapter != null){
				adapter.removeItemByIdWithOutAnim(id);
			}
		}
	}
	
	public void setTag(String key,Object obj){
		if(mMapTag == null){
			mMapTag = new HashMap<String, Object>();
		}
		mMapTag.put(key, obj);
	}
	
	public Object getTag(String key){
		return mMapTag == null ? null:mMapTag.get(key);
	}
	
	/**
	 * Created once and cached in the tag map. The first call binds it to the hlv tab button list.
	 */
	@SuppressWarnings("unchecked")
	public EditTextInListViewHelper getEditTextInListViewHelper(){
		EditTextInListViewHelper helper = (EditTextInListViewHelper) getTag(EditTextInListViewHelper.class.getName());
		if(helper == null){
			helper = new EditTextInListViewHelper(this).setTabButtonListView((HListView) findViewById(R.id.hlv));
			setTag(EditTextInListViewHelper.class.getName(), helper);
		}
		return helper;
	}
	
	/**
	 * Creating the provider also makes sure the edit helper exists, since editing rows in place
	 * needs it.
	 */
	public InfoItemEditLaunchProvider getEditLaunchProvider(){
		InfoItemEditLaunchProvider provider = (InfoItemEditLaunchProvider) getTag(InfoItemEditLaunchProvider.class.getName());
		if(provider == null){
			provider = new InfoItemEditLaunchProvider(this);
			setTag(InfoItemEditLaunchProvider.class.getName(), provider);
			getEditTextInListViewHelper();
		}
		return provider;
	}
	
	public void replacePhotos(String id,Collection<String> photos){
		for(PhotoFillItemHandler handler : getIdPlugins(id, PhotoFillItemHandler.class)){
			handler.replacePhotos(photos);
		}
	}
	
	/**
	 * True only for a new form that was not opened from a draft.
	 */
	public boolean isEmptyAdd(){
		return !isModify() && getIntent().hasExtra("draft") == false;
	}
	
	/**
	 * The draft button is enabled only when something changed from the baseline and at least one
	 * value is not empty under checkEmpty.
	 */
	protected boolean onCheckDraftEnable(){
		if(onCheckFillChange()){
			return !isFindResultsEmpty(buildCurrentFindResultData());
		}else{
			return false;
		}
	}
	
	/**
	 * Sums the counts over every GetPhotoInfoPlugin.
	 */
	public int getPhotoCount(){
		int count = 0;
		for(GetPhotoInfoPlugin plugin : getPlugins(GetPhotoInfoPlugin.class)){
			count += plugin.getPhotoCount();
		}
		return count;
	}
	
	public List<String> getAllPhoto(){
		List<String> photos = new ArrayList<String>();
		for(GetPhotoInfoPlugin plugin : getPlugins(GetPhotoInfoPlugin.class)){
			photos.addAll(plugin.getPhotos());
		}
		return photos;
	}
	
	public String getWaterMaskType(){
		return FunUtils.getFunName(this);
	}
	
	public InfoItem findInfoItem(String id){
		InfoItem ii = mMapIdToInfoItem.get(id);
		if(ii == null){
			ii = InfoItemAdapter.findInfoItemById(mSectionAdapter, id);
		}
		return ii;
	}
	
	/**
	 * Only the registration and its side data go. The row stays, and per-id RemoveFillItemHandler
	 * plugins are told.
	 */
	public void removeInfoItemLaunchInfoResult(String id){
		mMapIdToLaunchInfo.remove(id);
		removeSubmitInfoDialogItemById(id);
		
		for(RemoveFillItemHandler handler : getIdPlugins(id, RemoveFillItemHandler.class)){
			handler.onRemoveFillItem(id);
		}
	}

	public void removeInfoItemLaunchInfoResultAllStartWith(String id){
		List<String> list = new ArrayList<String>();
		// Matching keys are collected first because removing while iterating the key set would
		// throw ConcurrentModificationException. For example, prefix "p" removes both "p1" and
		// "p2".
		for(String s:mMapIdToLaunchInfo.keySet()){
			if(s.startsWith(id)){
				list.add(s);
			}
		}
		for(String s:list){
			removeInfoItemLaunchInfoResult(s);
		}
	}
	
	public void changeInfoItemLaunchInfo(int idRes,boolean canEmpty){
		changeInfoItemLaunchInfo(getString(idRes), canEmpty);
	}
	
	public void changeInfoItemLaunchInfo(String id,boolean canEmpty){
		InfoItemLaunchInfo info = mMapIdToLaunchInfo.get(id);
		if(info != null){
			info.mCanEmpty = canEmpty;
		}
	}

	public final boolean isInfoItemCanEmpty(String id){
		InfoItemLaunchInfo info = mMapIdToLaunchInfo.get(id);
		// Unregistered ids count as allowed to be empty.
		return info == null ? true:info.mCanEmpty;
	}
	
	public final boolean isSetFindResultFromChoose(){
		return mIsSetFindResultFromChoose;
	}
	
	@Override
	protected void onInfoItemClicked(InfoItem item, View v) {
		super.onInfoItemClicked(item, v);
		requestLaunchInfoItem(item, v);
	}
	
	public void requestLaunchInfoItem(String id,View v){
		requestLaunchInfoItem(findInfoItem(id), v);
	}
	
	public void requestLaunchInfoItem(InfoItem item,View v){
		InfoItemLaunchInfo info = mMapIdToLaunchInfo.get(item.getId());
		// Any LaunchInfoItemIntercepter returning true stops the launch. Items without a provider
		// never launch.
		if(info != null && info.mProvider != null){
			for(LaunchInfoItemIntercepter intercepter : getIdPlugins(item.getId(), LaunchInfoItemIntercepter.class)){
				if(intercepter.onInterceptLaunchInfoItem(item, info.mProvider)){
					return;
				}
			}
			info.mProvider.onLaunch(info, item, v, this);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and only for the first entry whose request code matches. A
		// LaunchActivityResultHandler returning true consumes the result. Otherwise the returned
		// DataContext is applied as a chosen value, which also re-runs the empty check.
		if(resultCode == RESULT_OK){
			Set<Entry<String,InfoItemLaunchInfo>> entries = mMapIdToLaunchInfo.entrySet();
			for(Entry<String,InfoItemLaunchInfo> entry:entries){
				if(entry.getValue().mRequestCode == requestCode){
					for(LaunchActivityResultHandler handler : getIdPlugins(entry.getKey(), LaunchActivityResultHandler.class)){
						if(handler.onLaunchActivityResult(data)){
							return;
						}
					}
					DataContext fr = WUtils.getReturnFindResult(data);
					setDataContextFromChoose(entry.getKey(), fr);
					break;
				}
			}
		}
	}
	
	/**
	 * Submit stays enabled only if the hook allows it, no EmptyCheckDataPlugin reports missing
	 * data, and every required item passes checkEmpty. For example, one required item with a blank
	 * showString disables every registered button.
	 */
	public final void checkInfoItemEmpty(){
		boolean enable = onInitCheckInfoItemEmpty();
		if(enable){
			for(EmptyCheckDataPlugin plugin : getPlugins(EmptyCheckDataPlugin.class)){
				if(plugin.onCheckDataEmpty()){
					enable = false;
					break;
				}
			}
		}
		if(enable){
			for(InfoItemLaunchInfo info:mMapIdToLaunchInfo.values()){
				if(info.mCanEmpty == false){
					if(checkEmpty(info.mId, info.mFindResult)){
						enable = false;
						break;
					}
				}
			}
		}
		mIsInfoItemEmptyChecked = true;
		mIsCurrentCheckEmptyTabBtnEnable = enable;
		for(String textId:mCheckInfoItemEmptyTabBtnTextIds.values()){
			mTabButtonAdapter.setEnableItem(textId, enable);
		}
		// The save-draft button, when present, follows onCheckDraftEnable independently of the
		// required-item result.
		if(mTabButtonAdapter.findTabButtonInfo(R.string.save_draft) != null){
			mTabButtonAdapter.setEnableItem(R.string.save_draft, onCheckDraftEnable());
		}
		// End plugins receive the final result, even when the hook already disabled submission.
		for(CheckInfoItemEmptyEndPlugin plugin : getPlugins(CheckInfoItemEmptyEndPlugin.class)){
			plugin.onHandleCheckInfoItemEmptyEnd(enable);
		}
	}
	
	/**
	 * Unregistered ids report false (not empty), whereas isInfoItemCanEmpty treats them as
	 * optional.
	 */
	public boolean checkEmpty(String id){
		InfoItemLaunchInfo info = getInfoItemLaunchInfo(id);
		if(info != null){
			return checkEmpty(id, info.mFindResult);
		}else{
			return false;
		}
	}
	
	/**
	 * An intercepter returning true makes the id count as filled. Among per-id checkers, any that
	 * returns true makes it empty. When checkers exist and none says empty, the id is filled. The
	 * default checker runs only when the id has no checker.
	 */
	public boolean checkEmpty(String id,DataContext data){
		for(InfoItemEmptyCheckInterceterPlugin plugin:getPlugins(InfoItemEmptyCheckInterceterPlugin.class)){
			if(plugin.onInterceptCheckEmpty(id)){
				return false;
			}
		}
		boolean hasChecker = false;
		for(InfoItemEmptyCheckPlugin plugin : getIdPlugins(id, InfoItemEmptyCheckPlugin.class)){
			hasChecker = true;
			if(plugin.onCheckEmpty(this, data)){
				return true;
			}
		}
		if(!hasChecker){
			return defaultEmptyChecker.onCheckEmpty(this, data);
		}else{
			return false;
		}
	}
	
	/**
	 * Return false to keep the submit buttons disabled without examining items.
	 */
	protected boolean onInitCheckInfoItemEmpty(){
		return true;
	}
	
	protected void onInitValue(){}
	
	public void onSetDataContext(String id,DataContext data){}
	
	public final boolean isInfoItemEmptyChecked(){
		return mIsInfoItemEmptyChecked;
	}
	
	public final boolean isCurrentCheckEmptyTabBtnEnable(){
		return mIsCurrentCheckEmptyTabBtnEnable;
	}
	
	public void addSubmitInfoDialogItem(InfoItem item){
		// A null item is ignored.
		if(item == null){
			return;
		}
		if(mSubmitInfoDialogItems == null){
			mSubmitInfoDialogItems = new ArrayList<InfoItem>();
		}
		mSubmitInfoDialogItems.add(item);
	}
	
	public void removeSubmitInfoDialogItem(InfoItem item){
		if(item == null){
			return;
		}
		if(mSubmitInfoDialogItems != null){
			mSubmitInfoDialogItems.remove(item);
		}
	}
	
	/**
	 * Only the first item with a matching id is removed. The loop breaks at once, which also
	 * avoids iterating a list that has just changed.
	 */
	public void removeSubmitInfoDialogItemById(String id){
		if(mSubmitInfoDialogItems != null){
			for(InfoItem item:mSubmitInfoDialogItems){
				if(item.getId().equals(id)){
					mSubmitInfoDialogItems.remove(item);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns a read-only view, or an empty list when nothing was ever added.
	 */
	public Collection<InfoItem> getSubmitInfoDialogItems(){
		return mSubmitInfoDialogItems == null ? Collections.<InfoItem>emptyList():
			Collections.unmodifiableList(mSubmitInfoDialogItems);
	}
	
	public boolean hasFillItem(int res){
		return hasFillItem(getString(res));
	}
	
	public boolean hasFillItem(String id){
		return mMapIdToLaunchInfo.containsKey(id);
	}
	
	public boolean hasFillItemStartWith(int res){
		// Matches by prefix on the resolved string id.
		String id = getString(res);
		for(String i : mMapIdToLaunchInfo.keySet()){
			if(i.startsWith(id)){
				return true;
			}
		}
		return false;
	}
	
	public InfoItemLaunchInfo getInfoItemLaunchInfo(int idRes){
		return mMapIdToLaunchInfo.get(getString(idRes));
	}
	
	public InfoItemLaunchInfo getInfoItemLaunchInfo(String id){
		return mMapIdToLaunchInfo.get(id);
	}
	
	public int getInfoItemLaunchInfoRequestCode(int idRes){
		return getInfoItemLaunchInfoRequestCode(getString(idRes));
	}
	
	public int getInfoItemLaunchInfoRequestCode(String id){
		InfoItemLaunchInfo info = getInfoItemLaunchInfo(id);
		// Returns 0 for an unregistered id.
		return info == null ? 0:info.getRequestCode();
	}
	
	public DataContext getDataContext(String id){
		InfoItemLaunchInfo info = mMapIdToLaunchInfo.get(id);
		return info == null ? null:info.mFindResult;
	}
	
	public DataContext getFindResult(int res){
		return getFindResult(getString(res));
	}
	
	public DataContext getFindResult(String id){
		return getDataContext(id);
	}
	
	public String getFindResultId(int res){
		DataContext ds = getFindResult(res);
		// Returns an empty string when the item has no value.
		return ds == null ? "":ds.getId();
	}
	
	public String getFindResultId(String id){
		DataContext ds = getFindResult(id);
		return ds == null ? "":ds.getId();
	}
	
	public String getFindResultShowString(int res){
		DataContext ds = getFindResult(res);
		return ds == null ? "":ds.showString;
	}
	
	public String getFindResultShowString(String id){
		DataContext ds = getFindResult(id);
		return ds == null ? "":ds.showString;
	}
	
	/**
	 * Builds a fresh map but holds the same DataContext instances. Ids without a value are left
	 * out.
	 */
	protected HashMap<String, DataContext> buildCurrentFindResultData(){
		HashMap<String, DataContext> mapFindResult = new HashMap<String, DataContext>();
		Set<Entry<String,InfoItemLaunchInfo>> entries = mMapIdToLaunchInfo.entrySet();
		for(Entry<String,InfoItemLaunchInfo> entry:entries){
			InfoItemLaunchInfo item = entry.getValue();
			if(item.mFindResult != null){
				mapFindResult.put(entry.getKey(), item.mFindResult);
			}
		}
		return mapFindResult;
	}
	
	/**
	 * An empty map counts as all-empty and returns true.
	 */
	public boolean isFindResultsEmpty(HashMap<String, DataContext> mapResults){
		Set<Entry<String,DataContext>> entries = mapResults.entrySet();
		for(Entry<String,DataContext> entry:entries){
			if(!checkEmpty(entry.getKey(), entry.getValue())){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onXBackPressed() {
		if(onCheckShowSureCancelFillDialog()){
			showSureCancelFillDialog();
		}else{
			super.onXBackPressed();
		}
	}
	
	/**
	 * Only plugins decide, so with none registered, back leaves without asking.
	 */
	protected boolean onCheckShowSureCancelFillDialog(){
		for(CheckShowCancelFillDialogPlugin plugin : getPlugins(CheckShowCancelFillDialogPlugin.class)){
			if(plugin.onCheckShowCancelFillDialog()){
				return true;
			}
		}
		return false;
	}
	
	protected void showSureCancelFillDialog(){
		showYesNoDialog(R.string.yes, R.string.no, 
				isModify()?R.string.dialog_cancel_modify_msg:R.string.dialog_cancel_fill_msg, 
				new FinishActivityPositiveButtonDialogClickListener(this));
	}
	
	public boolean isModify(){
		// An "id" or "data" extra marks modify mode, which changes the dialog text, the event
		// pushed and whether a token and location are sent.
		return getIntent().hasExtra("id") || getIntent().hasExtra("data");
	}
	
	/**
	 * A plugin reporting a change wins. Without a baseline, nothing has changed. Only ids that
	 * currently hold a value are compared; an id that had a baseline value but now holds none is
	 * not visited. For example, baseline id "" against current id "5" counts as a change.
	 */
	protected boolean onCheckFillChange(){
		for(CheckFillChangePlugin plugin:getPlugins(CheckFillChangePlugin.class)){
			if(plugin.onCheckFillChange()){
				return true;
			}
		}
		if(mInitFindResultData == null){
			return false;
		}
		HashMap<String, DataContext> frData = buildCurrentFindResultData();
		for(Entry<String,DataContext> entry:frData.entrySet()){
			String key = entry.getKey();
			DataContext newData = entry.getValue();
			DataContext initData = mInitFindResultData.get(key);
			if(newData == null){
				if(initData == null || TextUtils.isEmpty(initData.getId())){
					continue;
				}else{
					return true;
				}
			}else if(initData == null){
				if(TextUtils.isEmpty(newData.getId())){
					continue;
				}else{
					return true;
				}
			}else{
				if(!newData.equals(initData)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Hook that supplies the object the initial values come from. By default that is modify data
	 * or a draft.
	 */
	public Serializable onInitObjectToFindResult(){
		return getModifyDataOrDraft();
	}
	
	public Serializable getModifyDataOrDraft(){
		// Modify data takes precedence over a draft when both extras exist.
		Serializable sData = getIntent().getSerializableExtra("data");
		if(sData == null){
			sData = getIntent().getSerializableExtra("draft");
		}
		return sData;
	}
	
	public final void registerInfoItemIdToHttpConvertProvider(int idRes,FillDataContextHttpValueProvider provider){
		// A null provider is ignored, so builders may pass an unset provider.
		if(provider == null){
			return;
		}
		registerInfoItemIdToHttpConvertProvider(getString(idRes), provider);
	}
	
	public final void registerInfoItemIdToHttpConvertProvider(String id,FillDataContextHttpValueProvider provider){
		if(provider == null){
			return;
		}
		registerIdPlugin(id, provider);
	}
	
	/**
	 * Offline builds add OfflineHttpValueProvider output and no token. Online builds add the token
	 * only for new records. Plugin values are added next, then the current location for new
	 * records that still lack "lat", and onBuildHttpValues runs last, so later steps can overwrite
	 * earlier keys.
	 */
	public final HashMap<String, String> buildHttpValuesByFillProvider(){
		Propertys properties = new Propertys();
		boolean isModify = isModify();
		if(isBuildingOffline()){
			Set<Entry<String,InfoItemLaunchInfo>> entries = mMapIdToLaunchInfo.entrySet();
			for(Entry<String,InfoItemLaunchInfo> entry:entries){
				String id = entry.getKey();
				InfoItemLaunchInfo item = entry.getValue();
				buildHttpValues(id, item, properties);
				if(item.mFindResult != null){
					for(OfflineHttpValueProvider provider : getIdPlugins(id, OfflineHttpValueProvider.class)){
						provider.onBuildOfflineHttpValue(id, item.mFindResult, properties);
					}
				}
			}
		}else{
			if(!isModify && mFillToken > 0){
				properties.put("token", mFillToken);
			}
			Set<Entry<String,InfoItemLaunchInfo>> entries = mMapIdToLaunchInfo.entrySet();
			for(Entry<String,InfoItemLaunchInfo> entry:entries){
				buildHttpValues(entry.getKey(), entry.getValue(), properties);
			}
		}
		
		HashMap<String, String> values = properties.toMap();
		WUtils.buildHttpValuesByPlugin(this, values);
		
		if(!isModify && !values.containsKey("lat")){ // 新增且未带定位参数时补充当前定位
			WUtils.locationToMapValues(getCurrentLocation(), values);
		}
		
		onBuildHttpValues(values);
		return values;
	}
	
	public void buildHttpValues(String id,Propertys properties){
		buildHttpValues(id, getInfoItemLaunchInfo(id), properties);
	}
	
	/**
	 * Items without a value add nothing. Each provider for the id contributes unless an intercept
	 * plugin claims it for that value.
	 */
	public void buildHttpValues(String id,InfoItemLaunchInfo item,Propertys properties){
		Collection<FillDataContextHttpValueProvider> alternatives = getIdPlugins(id, FillDataContextHttpValueProvider.class);
		for(FillDataContextHttpValueProvider provider : alternatives){
			if(item.mFindResult != null && !onInterceptBuildHttpValues(id, provider, item.mFindResult, properties)){
				provider.onBuildFillHttpValue(id, item.mFindResult, properties);
			}
		}
	}
	
	/**
	 * The first plugin returning true claims the value, and the provider is skipped.
	 */
	protected boolean onInterceptBuildHttpValues(String id,FillDataContextHttpValueProvider provider,DataContext dataContext,Propertys properties){
		for(FillFindResultToHttpValueProviderIntercepterPlugin plugin:getPlugins(FillFindResultToHttpValueProviderIntercepterPlugin.class)){
			if(plugin.onInterceptBuildHttpValue(id, provider, dataContext, properties)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Called by LaunchActivityInfoItemLaunchProvider before it starts the picker. A true result
	 * cancels startActivityForResult.
	 */
	public boolean onInterceptLaunchInfoItem(Intent it,InfoItemLaunchInfo ii,InfoItem item){
		Collection<LaunchActivityInfoItemIntercepter> plugins = getIdPlugins(item.getId(), LaunchActivityInfoItemIntercepter.class);
		if(plugins != null){
			for(LaunchActivityInfoItemIntercepter plugin : plugins){
				if(plugin.onInterceptLaunchActivityInfoItem(it, ii, item)){
					return true;
				}
			}
		}
		return false;
	}
	
	public final void pushEventRefreshInfoItem(int id,int eventCode,Object...args){
		pushEventRefreshInfoItem(getString(id), eventCode, args);
	}

	public final void pushEventRefreshInfoItem(String id,int eventCode,Object...args){
		pushEventRefreshInfoItem(id, String.valueOf(eventCode), args);
	}
	
	/**
	 * The row shows a refreshing state until the event ends. The id then tracks only the newest
	 * event, so an earlier event for the same id that finishes later is ignored.
	 */
	public final void pushEventRefreshInfoItem(String id,String eventCode,Object...args){
		InfoItem findItem = findInfoItem(id);
		if(findItem != null){
			findItem.isRefresh(true);
			notifyInfoItemChanged(id);
		}
		Event event = pushEventNoProgress(eventCode, args);
		mMapRefreshInfoItemIdToEvent.removeValue(event);
		mMapRefreshInfoItemIdToEvent.put(id, event);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == CustomFieldsManager.getEventCode()){
			post(new Runnable() {
				
				@Override
				public void run() {
					dismissXProgressDialog();
				}
			});
			CustomFieldsGroup group = null;
			if(event.isSuccess()){
				group = event.findReturnParam(CustomFieldsGroup.class);
			}
			getEndlessAdapter().setVisible(true);
			loadCustomFields(group);
		}else{
			// Other events are matched to a refreshing id through the inverse map. A match clears
			// the row's refresh state, runs the per-id finish handlers and re-checks the submit
			// buttons.
			String id = mMapRefreshInfoItemIdToEvent.removeValue(event);
			if(!TextUtils.isEmpty(id)){
				InfoItem findItem = findInfoItem(id);
				if(findItem != null){
					findItem.isRefresh(false);
					notifyInfoItemChanged(id);
				}
				onRefreshInfoItemEventFinish(event, id);
				checkInfoItemEmpty();
			}
		}
	}

	/**
	 * The group is stored before the base loader runs, and the loader ends in
	 * onLoadCustomFieldsEnd.
	 */
	public final void loadCustomFields(CustomFieldsGroup customFields){
		mCustomFieldsGroup = customFields;
		loadCustomFields(getCustomFields());
	}
	
	@Override
	protected final void onLoadCustomFieldsEnd(List<CustomFields> listCustomFields) {
		setDraftOrModifyData();
	}
	
	/**
	 * Never returns null, so callers can iterate directly.
	 */
	public List<CustomFields> getCustomFields(){
		if(mCustomFieldsGroup == null){
			return Collections.emptyList();
		}else{
			if(mCustomFieldsGroup.mCustomFields == null){
				return Collections.emptyList();
			}else{
				return mCustomFieldsGroup.mCustomFields;
			}
		}
	}
	
	public List<CustomFields> getSubCustomFields(){
		if(mCustomFieldsGroup == null){
			return Collections.emptyList();
		}else{
			if(mCustomFieldsGroup.mSubCustomFields == null){
				return Collections.emptyList();
			}else{
				return mCustomFieldsGroup.mSubCustomFields;
			}
		}
	}
	
	/**
	 * Order matters. First the source object is read and the init hooks run. Then either the
	 * intent's default_values are applied, each also marked to ignore drafts, or the draft or
	 * modify data. The baseline is taken only after that, so initial values do not count as user
	 * changes, and the empty check sets the buttons last.
	 */
	public void setDraftOrModifyData(){
		Serializable sData = onInitObjectToFindResult();
		onInitValue();
		for(InitValuePlugin plugin : getPlugins(InitValuePlugin.class)){
			plugin.onInitValue();
		}
		if(sData == null){
			@SuppressWarnings("unchecked")
			HashMap<String, DataContext> mapSetToActivity = (HashMap<String, DataContext>) getIntent().getSerializableExtra("default_values");
			if(mapSetToActivity != null){
				Set<Entry<String,DataContext>> entries = mapSetToActivity.entrySet();
				for(Entry<String,DataContext> entry:entries){
					addIgoneDraftId(entry.getKey());
					setDataContextUpdateUI(entry.getKey(), entry.getValue());
				}
			}
		}else{
			mIsSetFindResultFromDraftOrModify = true;
			onSetDraftOrModifyData(sData);
			mIsSetFindResultFromDraftOrModify = false;
		}
		
		buildInitFindResultData();
		checkInfoItemEmpty();
	}
	
	public final boolean isSetFindResultFromDraftOrModify(){
		return mIsSetFindResultFromDraftOrModify;
	}
	
	/**
	 * Only BaseItem data is applied, and other objects are ignored. Custom-field values come from
	 * its ext_field.
	 */
	protected void onSetDraftOrModifyData(Serializable sData){
		if(sData instanceof BaseItem){
			BaseItem properties = (BaseItem) sData;
			setFieldsItemValues(properties);
			for(SetModifyOrDraftDataPlugin plugin : getPlugins(SetModifyOrDraftDataPlugin.class)){
				plugin.onSetModifyOrDraftData(properties);
			}
			if(isUseCustomFields()){
				setCustomFieldsValue(properties.ext_field);
			}
		}
	}
	
	public boolean hasSubCustomFields(){
		return !WUtils.isCollectionEmpty(getSubCustomFields());
	}
	
	public void setUseCustomFields(){
		setUseCustomFields(new FillCustomFieldsListener(this, mSectionAdapter));
	}

	/**
	 * InfoItemEditHost callbacks. In-place edits go through the same UI-updating setter as picker
	 * results.
	 */
	@Override
	public void updateItem(String name, DataContext param) {
		setDataContextUpdateUI(name, param);
	}

	@Override
	public void updateItem(InfoItem item) {
		notifyInfoItemChanged(item.getId());
	}

	@Override
	public ItemUIType getItemUIType() {
		return ItemUIType.Fill;
	}

	@Override
	public void onBuildFieldsItem(FieldsItem item,InfoItemAdapter adapter) {
		item.buildFillItem(this,adapter);
	}
	
	/**
	 * Each value's copy() is stored rather than the instance itself, so the baseline does not hold
	 * the objects that the setters later replace.
	 */
	public void buildInitFindResultData(){
		HashMap<String, DataContext> frData = buildCurrentFindResultData();
		if(mInitFindResultData == null){
			mInitFindResultData = new HashMap<String, DataContext>();
		}
		mInitFindResultData.clear();
		for(Entry<String, DataContext> e : frData.entrySet()){
			mInitFindResultData.put(e.getKey(), e.getValue().copy());
		}
	}
	
	protected void onRefreshInfoItemEventFinish(Event event,String id){
		Collection<RefreshInfoItemEventFinishHandler> handlers = getIdPlugins(id, RefreshInfoItemEventFinishHandler.class);
		if(handlers != null){
			for(RefreshInfoItemEventFinishHandler handler:handlers){
				handler.onHandleRefreshInfoItemEventFinish(event, id);
			}
		}
	}
	
	@Override
	public void requestLocate() {
		super.requestLocate();
		// Modify forms keep their stored location, so nothing is requested and no Wi-Fi tip
		// appears.
		if(!isModify()){
			mNeedLocation = true;
			for(GetLocationPlugin plugin : getPlugins(GetLocationPlugin.class)){
				plugin.onRequestLocate();
			}
			if(mWifiTipsAdapter != null){
				mWifiTipsAdapter.setIsShow(WUtils.isWifiEnabled() == false);
			}
		}
	}
	
	@Override
	protected boolean onPreTabButtonDoneClicked() {
		if(super.onPreTabButtonDoneClicked()){
			// The done button is blocked when a location was needed and the current one is mock.
			if(mNeedLocation){
				return !checkCurrentLocationIsMock();
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Shows the warning dialog as a side effect whenever it returns true.
	 */
	public boolean checkCurrentLocationIsMock(){
		if(mCurrentLocation != null && XLocationManager.isMockLocation(mCurrentLocation)){
			WUtils.showMockLocationDialog(this);
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public final void onGetLocationFinished(XLocation location, boolean isSuccess) {
		super.onGetLocationFinished(location, isSuccess);
		// On failure the previous location is kept, but the plugins and the hook are still
		// notified.
		if(isSuccess){
			mCurrentLocation = location;
			mLocationDesc = XLocationManager.getLocationDesc(location);
			mLocationLat = location.getLatitude();
			mLocationLng = location.getLongitude();
		}
		for(GetLocationPlugin plugin : getPlugins(GetLocationPlugin.class)){
			plugin.onGetLocationFinished(location, isSuccess);
		}
		onGetLocationed(location, isSuccess);
	}
	
	protected void onGetLocationed(XLocation location, boolean isSuccess){}

	public String getLocationDesc(){
		return mLocationDesc;
	}
	
	public XLocation getCurrentLocation(){
		return mCurrentLocation;
	}
	
	/**
	 * Only mCurrentLocation is rebuilt from the values. The lat, lng and description fields keep
	 * their old contents.
	 */
	protected void setCurrentLocationvalues(HashMap<String,String> values){
		mCurrentLocation = WUtils.mapValuesToLocation(values);
	}
	
	public double getCurrentLat(){
		return mLocationLat;
	}
	
	public double getCurrentLng(){
		return mLocationLng;
	}
	
	public String getCurrentLocationDesc(){
		return mLocationDesc;
	}
	
	/**
	 * The first handler returning true decides. It is false when none is registered.
	 */
	public final boolean handleLaunchInfoItemPreCondition(String id,String check){
		for(LaunchInfoItemPreConditionHandler handler:getIdPlugins(id, LaunchInfoItemPreConditionHandler.class)){
			if(handler.onHandleLaunchInfoItemPreCondition(check)){
				return true;
			}
		}
		return false;
	}
	
	public final void addIgoneDraftId(int id){
		addIgoneDraftId(getString(id));
	}
	
	public final void addIgoneDraftId(String id){
		if(mMapIgoneDraftIds == null){
			mMapIgoneDraftIds = new HashMap<String, String>();
		}
		mMapIgoneDraftIds.put(id, id);
	}
	
	public final boolean isIgoneDraftId(String id){
		return mMapIgoneDraftIds == null ? false:mMapIgoneDraftIds.containsKey(id);
	}
	
	/**
	 * Returns a copy, so callers may remove items while iterating it.
	 */
	public Collection<String> getFillItemIds(){
		return new ArrayList<String>(mMapIdToLaunchInfo.keySet());
	}
	
	/**
	 * Created on first use unless setDraftHandler supplied one.
	 */
	public DraftHandler getDraftHandler(){
		if(mDraftHandler == null){
			mDraftHandler = onCreateDraftHandler();
		}
		return mDraftHandler;
	}
	
	public final HashMap<String, String> buildDraftValues(Class<?> cls,String id){
		mIsBuildingDraft = true;
		try {
			mBuildingDraftClass = cls;
			// An empty id falls back to the modify record's id or the current time in seconds. The
			// class and id stay set after the call returns.
			mBuildingDraftId = TextUtils.isEmpty(id) ? buildOfflineValueId():id;
			return buildOfflineHttpValues();
		} finally{
			mIsBuildingDraft = false;
		}
	}
	
	public Class<?> getDraftClass(){
		return FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getDraftClass();
	}
	
	public boolean isBuildingDraft(){
		return mIsBuildingDraft;
	}
	
	public Class<?> getBuildingDraftClass(){
		return mBuildingDraftClass;
	}
	
	public String getBuildingDraftId(){
		return mBuildingDraftId;
	}
	
	public boolean isBuildingOffline(){
		return mIsBuildingOffline;
	}
	
	public void onOfflineSaveSuccessDialogBtnClicked(){
		finish();
	}
	
	public final void requestSaveOfflineUploadData(){
		// Each call takes a fresh id from buildOfflineValueId before saving.
		mIsSavingOffline = true;
		try {
			mBuildingDraftId = buildOfflineValueId();
			onSaveOfflineUploadData();
		} finally {
			mIsSavingOffline = false;
		}
	}
	
	public boolean isSavingOffline(){
		return mIsSavingOffline;
	}
	
	/**
	 * Uses the modify record's id, or otherwise the current time in seconds. Two calls within the
	 * same second therefore return the same id.
	 */
	public final String buildOfflineValueId(){
		String dataId = getOfflineDataId();
		if(TextUtils.isEmpty(dataId)){
			dataId = String.valueOf(XApplication.getFixSystemTime() / 1000);
		}
		
		return dataId;
	}
	
	public void onSaveOfflineUploadData(){
		HashMap<String, String> values = buildOfflineHttpValues();
		// Saved under the parent function id, tagged by generateOfflineTag, which by default
		// returns this activity.
		OfflineManager.getInstance().saveUploadData(getParentFunId(), values, generateOfflineTag());
	}
	
	public Object generateOfflineTag(){
		return this;
	}
	
	public final String getCustomFieldsFunId(){
		return WUtils.getFunId(this);
	}
	
	public final String getParentFunId() {
		return WUtils.getParentFunId(this);
	}
	
	public int getBizType(){
		return 0;
	}
	
	/**
	 * The first plugin returning a non-null handler wins. Otherwise the function's configuration
	 * creates one.
	 */
	public DraftHandler onCreateDraftHandler(){
		for(DraftHandlerCreateActivityPlugin p:getPlugins(DraftHandlerCreateActivityPlugin.class)){
			DraftHandler handler = p.onCreateDraftHandler();
			if(handler != null){
				return handler;
			}
		}
		return FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).
				createDraftHandler();
	}
	
	@Override
	public boolean isFill() {
		return true;
	}
	
	/**
	 * "id" and "time" override any same-named values from the providers, and
	 * onBuildOfflineHttpValues can still change them.
	 */
	public final HashMap<String, String> buildOfflineHttpValues(){
		mIsBuildingOffline = true;
		HashMap<String, String> values = null;
		 
		try {
			if(TextUtils.isEmpty(mBuildingDraftId)){
				mBuildingDraftId = buildOfflineValueId();
			}
			values = buildHttpValuesByFillProvider();
			// 文档id
			values.put("id", mBuildingDraftId);
			// 上传时间
			values.put("time", String.valueOf(XApplication.getFixSystemTime() / 1000));
			onBuildOfflineHttpValues(values);
		} finally{
			mIsBuildingOffline = false;
		}
		return values == null ? new HashMap<String, String>():values;
	}
	
	protected void onBuildHttpValues(HashMap<String, String> values){}
	
	public void onBuildOfflineHttpValues(HashMap<String, String> values){}
	
	public String getBuildingOfflineDataId(){
		return mBuildingDraftId;
	}
	
	public String getOfflineDataId(){
		// The "data" extra must be an IDObject when present. An empty string is returned when it
		// is absent.
		IDObject sdata = (IDObject) getIntent().getSerializableExtra("data");
		return sdata == null ? "":sdata.getId();
	}
	
	/**
	 * Ignored while finishing, while a progress dialog shows (as during a pending request), or
	 * when the location is mock.
	 */
	public void requestSubmit(){
		if(isFinishing()){
			return;
		}
		if(isXProgressDialogShowing()){
			return;
		}
		if(checkCurrentLocationIsMock()){
			return;
		}
		
		continueSubmit(null);
	}
	
	/**
	 * Lets a paused intercepter resume submission by passing itself, so only the intercepters
	 * after it run. For example, with A, B, C and B pausing, continueSubmit(B) checks C and then
	 * submits. An intercepter not in the list means none is checked.
	 */
	public void continueSubmit(SubmitIntercepter stopCheckBegin){
		boolean checked = stopCheckBegin == null;
		Collection<SubmitIntercepter> plugins = getPlugins(SubmitIntercepter.class);
		for(SubmitIntercepter si:plugins){
			if(stopCheckBegin == si){
				checked = true;
				continue;
			}
			if(checked && si.onInterceptSubmit()){
				return;
			}
		}
		submit();
	}
	
	protected void submit(){
		// isModify alone chooses between the modify and add events. Both send the same built
		// values.
		if(isModify()){
			pushModifyEvent();
		}else{
			pushAddEvent();
		}
	}
	
	protected void pushAddEvent(){
		if(!TextUtils.isEmpty(mFillEventCode)){
			pushEventSuccessFinish(mFillEventCode, R.string.toast_add_success, buildHttpValuesByFillProvider());
		}
	}
	
	protected void pushModifyEvent(){
		if(!TextUtils.isEmpty(mFillEventCode)){
			pushEventSuccessFinish(mFillEventCode, R.string.toast_modify_success, buildHttpValuesByFillProvider());
		}
	}

	@Override
	public void onWifiChange(boolean isWifiEnabled) {
		// The argument is not used; Wi-Fi state is read again, and the tip shows only while
		// location is needed.
		if(mWifiTipsAdapter != null){
			mWifiTipsAdapter.setIsShow(mNeedLocation && WUtils.isWifiEnabled() == false);
		}
	}
	
	public static class DefaultEmptyChecker implements InfoItemEmptyCheckPlugin{

		@Override
		public boolean onCheckEmpty(FillActivity activity, DataContext data) {
			return data == null || TextUtils.isEmpty(data.showString);
		}
		
	}
	
	public static class TimeFillDataContextHttpValueProvider implements FillDataContextHttpValueProvider{

		private boolean mIsMillseconds;
		
		public TimeFillDataContextHttpValueProvider setIsMillSeconds(boolean is){
			mIsMillseconds = is;
			return this;
		}
		
		/**
		 * Milliseconds are reduced to seconds when flagged, for example 1500000 ms becomes 1500.
		 */
		@Override
		public void onBuildFillHttpValue(String id, DataContext dataContext,
				Propertys properties) {
			long start;
			long end;
			if(mIsMillseconds){
				start = dataContext.start_time / 1000;
				end = dataContext.end_time / 1000;
			}else{
				start = dataContext.start_time;
				end = dataContext.end_time;
			}
			properties.put("start_time", start);
			properties.put("end_time", end);
		}
		
	}
	
	public static class SimpleFillDataContextHttpValueProvider implements FillDataContextHttpValueProvider{

		protected String mHttpParamName;
		protected String mEmptyDefaultValue;
		
		public SimpleFillDataContextHttpValueProvider(String httpParamName){
			mHttpParamName = httpParamName;
		}
		
		public SimpleFillDataContextHttpValueProvider setEmptyDefaultValue(String value){
			mEmptyDefaultValue = value;
			return this;
		}
		
		/**
		 * Sends the value's id under the parameter name. A blank id falls back to
		 * mEmptyDefaultValue, which is null unless set.
		 */
		@Override
		public void onBuildFillHttpValue(String id, DataContext dataContext,
				Propertys properties) {
			String value = dataContext.getId();
			if(TextUtils.isEmpty(value)){
				value = mEmptyDefaultValue;
			}
			properties.put(mHttpParamName, value);
		}
		
	}
	
	public static class TwoParamFillDataContextHttpValueProvider extends SimpleFillDataContextHttpValueProvider{

		private String mShowStringHttpParamName;
		
		public TwoParamFillDataContextHttpValueProvider(String idName, String showstringName) {
			super(idName);
			mShowStringHttpParamName = showstringName;
		}
		
		/**
		 * Adds the display text under a second parameter name after the id.
		 */
		@Override
		public void onBuildFillHttpValue(String id, DataContext dataContext,
				Propertys properties) {
			super.onBuildFillHttpValue(id, dataContext, properties);
			properties.put(mShowStringHttpParamName, dataContext.showString);
		}
	}
	
	/**
	 * Holds one item's settings until build. Registration needs no row, while
	 * internalBuildInfoItem prepares the row.
	 */
	public static class FillInfoBuilder{
		boolean mCanEmpty;
		InfoItemLaunchProvider mLaunchProvider;
		FillDataContextHttpValueProvider mHttpProvider;
		OfflineHttpValueProvider mOfflineHttpValueProvider;
		ActivityIdBasePlugin mIdPlugin;
		DataContext mDefaultFindResult;
		boolean mIsSubmitInfoDialogItems;
		boolean mChangeColorByCanEmpty = true;
		boolean mCanDefaultDraft = true;
		
		public FillInfoBuilder canEmpty(boolean canEmpty){
			mCanEmpty = canEmpty;
			return this;
		}
		
		public FillInfoBuilder changeColorByCanEmpty(boolean changeColorByCanEmpty){
			mChangeColorByCanEmpty = changeColorByCanEmpty;
			return this;
		}
		
		public FillInfoBuilder canDefaultDraft(boolean canDefaultDraft){
			mCanDefaultDraft = canDefaultDraft;
			return this;
		}
		
		public FillInfoBuilder launchClass(Class<? extends Activity> cls){
			mLaunchProvider = new LaunchActivityInfoItemLaunchProvider(cls);
			return this;
		}
		
		public FillInfoBuilder offlineHttpValueProvider(OfflineHttpValueProvider provider){
			mOfflineHttpValueProvider = provider;
			return this;
		}
		
		public FillInfoBuilder launchProvider(InfoItemLaunchProvider provider){
			mLaunchProvider = provider;
			return this;
		}
		
		public FillInfoBuilder defaultFindResult(DataContext dc){
			mDefaultFindResult = dc;
			return this;
		}
		
		public FillInfoBuilder httpProvider(FillDataContextHttpValueProvider provider){
			mHttpProvider = provider;
			return this;
		}
		
		public FillInfoBuilder isSubmitInfoDialogItems(boolean isSubmitInfoDialogItems){
			mIsSubmitInfoDialogItems = isSubmitInfoDialogItems;
			return this;
		}
		
		public FillInfoBuilder idPlugin(ActivityIdBasePlugin idPlugin){
			mIdPlugin = idPlugin;
			return this;
		}
		
		public boolean getCanEmpty(){
			return mCanEmpty;
		}
		
		/**
		 * Row-side setup done before the row is added. A default value is shown at once, and items
		 * that should not take draft values are marked.
		 */
		private void internalBuildInfoItem(FillActivity activity, InfoItem item) {
			if(mIsSubmitInfoDialogItems){
				activity.addSubmitInfoDialogItem(item);
			}
			if(mDefaultFindResult != null){
				item.update(mDefaultFindResult);
			}
			if(!mCanDefaultDraft){
				activity.addIgoneDraftId(item.getId());
			}
		}
		
		/**
		 * Activity-side registration. The default value is applied last, after the providers and
		 * idPlugin are registered, so their handlers see it.
		 */
		private void internalBuild(FillActivity activity,String id) {
			activity.addInfoItemLaunchInfoEx(id, mLaunchProvider, mCanEmpty);
			activity.registerInfoItemIdToHttpConvertProvider(id, mHttpProvider);
			activity.registerIdPlugin(id, mOfflineHttpValueProvider);
			activity.registerIdPlugin(id, mIdPlugin);
			if(mDefaultFindResult != null){
				activity.setDefaultDataContext(id, mDefaultFindResult);
			}
		}
	}
	
	/**
	 * Wraps a FillInfoBuilder with an id and an optional ready-made row. Each setter forwards to
	 * that builder.
	 */
	public static class FillItemBuilder{
		
		String mItemId;
		InfoItem mInfoItem;
		FillInfoBuilder mFillInfoBuilder;
		
		public FillItemBuilder(String id) {
			mItemId = id;
			mFillInfoBuilder = new FillInfoBuilder();
		}
		
		public FillItemBuilder(String id,FillInfoBuilder fillInfoBuilder) {
			mItemId = id;
			mFillInfoBuilder = fillInfoBuilder;
			if(mFillInfoBuilder == null){
				mFillInfoBuilder = new FillInfoBuilder();
			}
		}
		
		public FillItemBuilder(InfoItem item){
			mInfoItem = item;
			mItemId = item.getId();
			mFillInfoBuilder = new FillInfoBuilder();
		}
		
		public FillItemBuilder(InfoItem item,FillInfoBuilder fillInfoBuilder){
			mInfoItem = item;
			mItemId = item.getId();
			mFillInfoBuilder = fillInfoBuilder;
			if(mFillInfoBuilder == null){
				mFillInfoBuilder = new FillInfoBuilder();
			}
		}
		
		public FillItemBuilder(int resId){
			this(WUtils.getString(resId));
		}
		
		public FillItemBuilder canEmpty(boolean canEmpty){
			mFillInfoBuilder.canEmpty(canEmpty);
			return this;
		}
		
		public FillItemBuilder changeColorByCanEmpty(boolean changeColorByCanEmpty){
			mFillInfoBuilder.changeColorByCanEmpty(changeColorByCanEmpty);
			return this;
		}
		
		public FillItemBuilder launchClass(Class<? extends Activity> cls){
			mFillInfoBuilder.launchClass(cls);
			return this;
		}
		
		public FillItemBuilder launchProvider(InfoItemLaunchProvider provider){
			mFillInfoBuilder.launchProvider(provider);
			return this;
		}
		
		public FillItemBuilder defaultFindResult(DataContext dc){
			mFillInfoBuilder.defaultFindResult(dc);
			return this;
		}
		
		public FillItemBuilder httpProvider(FillDataContextHttpValueProvider provider){
			mFillInfoBuilder.httpProvider(provider);
			return this;
		}
		
		public boolean hasHttpProvider(){
			return mFillInfoBuilder.mHttpProvider != null;
		}
		
		public FillItemBuilder isSubmitInfoDialogItems(boolean isSubmitInfoDialogItems){
			mFillInfoBuilder.isSubmitInfoDialogItems(isSubmitInfoDialogItems);
			return this;
		}
		
		public FillItemBuilder idPlugin(ActivityIdBasePlugin idPlugin){
			mFillInfoBuilder.idPlugin(idPlugin);
			return this;
		}
		
		/**
		 * Call before build. The new id is also written into an already supplied row.
		 */
		public void changeId(String id){
			mItemId = id;
			if(mInfoItem != null){
				mInfoItem.setId(id);
			}
		}
		
		public void build(InfoItemAdapter infoItemAdapter,FillActivity activity){
			build(infoItemAdapter,-1,activity);
		}
		
		/**
		 * A missing row is created as optional or must-fill from canEmpty, and an existing row
		 * gets its must-fill marking updated unless that is turned off. An index of -1 appends.
		 * The row is added before registration so that setDefaultDataContext can find it.
		 */
		public void build(InfoItemAdapter infoItemAdapter,int index,FillActivity activity){
			if(mInfoItem == null){
				mInfoItem = mFillInfoBuilder.mCanEmpty ? InfoItem.buildFillItem(mItemId):InfoItem.buildMustFillItem(mItemId);
			}else if(mFillInfoBuilder.mChangeColorByCanEmpty){
				mInfoItem.updateMustFit(mFillInfoBuilder.mCanEmpty == false);
			}
			infoItemAdapter.setOnChildViewClickListener(activity);
			mFillInfoBuilder.internalBuildInfoItem(activity, mInfoItem);
			if(index == -1){
				infoItemAdapter.addItem(mInfoItem);
			}else{
				infoItemAdapter.addItem(index,mInfoItem);
			}
			activity.manageInfoItemAdapter(mInfoItem, infoItemAdapter);
			mFillInfoBuilder.internalBuild(activity, mItemId);
		}
		
		/**
		 * Registers the item without adding any row.
		 */
		public void build(FillActivity activity){
			mFillInfoBuilder.internalBuild(activity, mItemId);
		}
	}
	
	/**
	 * Per-id state kept by the activity. mFindResult is null until a value is set, and
	 * mRequestCode links picker results back to this id.
	 */
	public static class InfoItemLaunchInfo{
		public final String mId;
		public InfoItemLaunchProvider mProvider;
		public DataContext mFindResult;
		public int mRequestCode;
		public boolean mCanEmpty;
		
		public InfoItemLaunchInfo(String id){
			mId = id;
		}
		
		public int getRequestCode() {
			return mRequestCode;
		}
	}
	
	public static class LaunchActivityInfoItemLaunchProvider implements InfoItemLaunchProvider{

		protected Class<? extends Activity> mClazz;
		protected String mTitle;
		protected Bundle mBundle;
		
		public LaunchActivityInfoItemLaunchProvider(Class<? extends Activity> cls){
			mClazz = cls;
		}
		
		public LaunchActivityInfoItemLaunchProvider setTitle(String title){
			mTitle = title;
			return this;
		}
		
		public LaunchActivityInfoItemLaunchProvider setBundle(Bundle bundle){
			mBundle = bundle;
			return this;
		}
		
		/**
		 * Only clickable rows launch. The intent carries the title as "id" (mTitle, or else the
		 * row name) and the current value as "data", and the activity's intercepters may cancel it
		 * before the request code is used.
		 */
		@Override
		public void onLaunch(InfoItemLaunchInfo ii, InfoItem item, View v,
				FillActivity activity) {
			if(item.canClick()){
				Intent it = new Intent(activity, mClazz);
				if(mBundle != null){
					it.putExtras(mBundle);
				}
				if(TextUtils.isEmpty(mTitle)){
					it.putExtra("id", item.mName);
				}else{
					it.putExtra("id", mTitle);
				}
				if(ii.mFindResult != null){
					it.putExtra("data", ii.mFindResult);
				}
				if(!activity.onInterceptLaunchInfoItem(it, ii, item)){
					onInterceptLaunchIntent(activity,it);
					activity.startActivityForResult(it, ii.mRequestCode);
				}
			}
		}
		
		public void onInterceptLaunchIntent(FillActivity activity,Intent it){}
	}
	
	public static interface InfoItemLaunchProvider{
		void onLaunch(InfoItemLaunchInfo ii, InfoItem item, View v, FillActivity activity);
	}
	
	/**
	 * Per-id plugins, looked up with getIdPlugins. Offline providers run only during offline
	 * builds and only for ids holding a value.
	 */
	public static interface OfflineHttpValueProvider extends ActivityIdBasePlugin{
		void onBuildOfflineHttpValue(String id,DataContext findResult,Propertys properties);
	}
	
	public static interface FillDataContextHttpValueProvider extends ActivityIdBasePlugin{
		void onBuildFillHttpValue(String id,DataContext findResult,Propertys properties);
	}
	
	public static interface InfoItemEmptyCheckPlugin extends ActivityIdBasePlugin{
		boolean onCheckEmpty(FillActivity activity,DataContext findResult);
	}
	
	/**
	 * Activity-wide plugins receive every id; a true result makes that id count as filled.
	 */
	public static interface InfoItemEmptyCheckInterceterPlugin extends ActivityBasePlugin{
		boolean onInterceptCheckEmpty(String id);
	}
	
	public static interface InitValuePlugin extends ActivityBasePlugin{
		void onInitValue();
	}
	
	public static interface SetModifyOrDraftDataPlugin extends ActivityBasePlugin{
		void onSetModifyOrDraftData(BaseItem properties);
	}
	
	public static interface SetFindResultHandler extends ActivityIdBasePlugin{
		void onHandleFindResult(String id,DataContext findResult);
	}
	
	public static interface FillFindResultToHttpValueProviderIntercepterPlugin extends ActivityBasePlugin{
		boolean onInterceptBuildHttpValue(String id,FillDataContextHttpValueProvider provider,DataContext findResult,Propertys properties);
	}
	
	public static interface GetPhotoInfoPlugin extends ActivityBasePlugin{
		int getPhotoCount();
		Collection<String> getPhotos();
	}
	
	public static interface GetLocationPlugin extends ActivityBasePlugin{
		void onRequestLocate();
		void onGetLocationFinished(XLocation location,boolean success);
	}
	
	public static interface CheckFillChangePlugin extends ActivityBasePlugin{
		boolean onCheckFillChange();
	}
	
	public static interface CheckShowCancelFillDialogPlugin extends ActivityBasePlugin{
		boolean onCheckShowCancelFillDialog();
	}
	
	public static interface DelayUploadWhenLocationEmptyPlugin extends ActivityBasePlugin{}
	
	/**
	 * A true result stops submission. The intercepter may later resume it with
	 * continueSubmit(this).
	 */
	public static interface SubmitIntercepter extends ActivityBasePlugin{
		boolean onInterceptSubmit();
	}
	
	public static interface CheckInfoItemEmptyEndPlugin extends ActivityBasePlugin{
		void onHandleCheckInfoItemEmptyEnd(boolean canSubmit);
	}
	
	public static interface LaunchInfoItemIntercepter extends ActivityIdBasePlugin{
		boolean onInterceptLaunchInfoItem(InfoItem item,InfoItemLaunchProvider provider);
	}
	
	public static interface RemoveFillItemHandler extends ActivityIdBasePlugin{
		void onRemoveFillItem(String id);
	}
	
	public static interface LaunchInfoItemPreConditionHandler extends ActivityIdBasePlugin{
		boolean onHandleLaunchInfoItemPreCondition(String destId);
	}
	
	public static interface RefreshInfoItemEventFinishHandler extends ActivityIdBasePlugin{
		void onHandleRefreshInfoItemEventFinish(Event event,String infoItemIf);
	}
	
	/**
	 * A true result consumes the picker result, so no value is set from it.
	 */
	public static interface LaunchActivityResultHandler extends ActivityIdBasePlugin{
		boolean onLaunchActivityResult(Intent intent);
	}
	
	public static interface LaunchActivityInfoItemIntercepter extends ActivityIdBasePlugin{
		boolean onInterceptLaunchActivityInfoItem(Intent it,InfoItemLaunchInfo ii, InfoItem item);
	}
}
