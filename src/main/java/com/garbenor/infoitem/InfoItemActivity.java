/*
 * Shows a pull-to-refresh list of info items and runs the behaviour of each item through plugins
 * registered under that item's id. Creation first maps field type names to layout classes. Each
 * field is laid out either by a layout plugin already registered for its name or by a new instance
 * of the class mapped for it. The resulting InfoItem is stored in mMapInfoItems and in an
 * InfoItemAdapter section of the shared SectionAdapter. In custom-field mode a refresh sends the
 * field event, and a successful reply rebuilds every section; otherwise the sections are built
 * once when the adapter is created. Request codes map to keys that are used as item ids, so an
 * activity result updates the matching item. Each change reruns the empty check, and each new id
 * plugin clears the cached id-to-plugin lookups.
 */
package com.garbenor.infoitem;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.PluginHelper;
import com.garbenor.core.R;
import com.garbenor.core.permission.PermissionManager;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.map.XLocationManager.OnGetLocationListener;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.activity.fun.ActivityIdBasePlugin;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity.PluginWrapCallback;
import com.garbenor.waiqing.activity.fun.IdPluginCallback;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.WhiteStyleInfoItemViewProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.collections4.map.MultiKeyMap;
import org.apache.commons.collections4.map.MultiValueMap;
import org.json.JSONObject;

public abstract class InfoItemActivity extends PullToRefreshTabButtonActivity implements OnGetLocationListener{
	
	/**
	 * onItemClick asks these plugins in turn; the first one that returns true consumes the click,
	 * and the default handling is skipped.
	 */
	public static interface OnItemClickedPlugin extends ActivityBasePlugin{
		public boolean onItemClicked(AdapterView<?> parent, Object item,
				View view);
	}
	
	/**
	 * Called only when no intercept plugin consumed the result; if any of these exist for the
	 * item, the default DataContext update is skipped.
	 */
	public static interface InfoItemActivityResultHandlerPlugin extends ActivityIdBasePlugin{
		public void onHandleActivityResult(int resultCode,InfoItem infoItem,Intent data);
	}
	
	/**
	 * Asked before the handler plugins; returning true ends result handling for the item at once.
	 */
	public static interface InfoItemInterceptActivityResultPlugin extends ActivityIdBasePlugin{
		public boolean onInterceptActivityResult(InfoItemActivity activity,int resultCode,InfoItem infoItem,Intent data);
	}
	
	/**
	 * Told of every change that goes through notifyInfoItemDataSetChanged, just before the empty
	 * check runs again.
	 */
	public static interface InfoItemDataSetObserver extends ActivityBasePlugin{
		public void onInfoItemDataChanged(String id,boolean refreshNow);
	}
	
	/**
	 * Receives the outcome of checkEmpty: true only when the check was allowed and every visible
	 * required item has a value.
	 */
	public static interface CheckInfoItemEmptyEndPlugin extends ActivityBasePlugin{
		public void onHandleCheckInfoItemEmptyEnd(boolean isEmpty);
	}
	
	/**
	 * When one or more are registered for an item id, they replace the built-in DataContext test,
	 * and the item counts as empty if any of them returns true.
	 */
	public static interface EmptyChecker extends ActivityIdBasePlugin{
		public boolean checkEmpty(InfoItem item);
	}
	
	/**
	 * Called at the end of setSectionAdapter, after all fields are laid out and the blank section
	 * is appended, and before checkEmpty.
	 */
	public static interface OnAllInfoItemInitedPlugin extends ActivityBasePlugin{
		public void onAllInfoItemInited();
	}
	
	/**
	 * Runs after a layout plugin has produced the InfoItem for a field with the same name, so the
	 * item can be adjusted further; the producing plugin is passed in.
	 */
	public static interface CustomFieldLayoutExtendPlugin extends ActivityIdBasePlugin{
		public void onLayoutInfoItem(CustomFieldLayoutPlugin cfp,InfoItem infoItem,CustomField customField);
	}
	
	/**
	 * Registered under a field name; layoutCustomField reuses the first one found for that name
	 * and passes in the already stored item.
	 */
	public static interface CustomFieldLayoutPlugin extends ActivityIdBasePlugin{
		/**
		 * 布局Field
		 * 
		 * @param infoItem
		 *            为空时一定要返回新的InfoItem，不为空时可以做修改也可以返回新的InfoItem。
		 */
		public InfoItem onLayoutFieldLayout(InfoItemAdapter infoItemAdapter,InfoItem infoItem,CustomField customField);
	}
	
	/**
	 * A layout plugin that is also an activity plugin and can own sub-plugins; each lifecycle
	 * callback is forwarded to its FieldPlugin sub-plugins after its own super call.
	 */
	public static abstract class CustomFieldLayoutActivityPlugin extends ActivityPlugin<InfoItemActivity> implements CustomFieldLayoutPlugin{
		
		/**
		 * Created lazily; while null there are no sub-plugins, so every forwarding loop is skipped
		 * and getPlugins returns an empty set.
		 */
		PluginHelper<Object> mPluginHelper;
		
		/**
		 * Sub-plugins that implement FieldPlugin get a reference back to this plugin so they can
		 * reach the owning layout plugin.
		 */
		public void registerFieldPlugin(Object plugin){
			if(mPluginHelper == null){
				mPluginHelper = new PluginHelper<Object>();
			}
			mPluginHelper.addManager(plugin);
			if(plugin instanceof FieldPlugin){
				((FieldPlugin)plugin).setFieldPlugin(this);
			}
		}
		
		/**
		 * Returns an empty set instead of null when nothing is registered, so callers can iterate
		 * without a check.
		 */
		public final <T> Collection<T> getPlugins(Class<T> cls){
			return mPluginHelper == null ? Collections.<T>emptySet() : mPluginHelper.getManagers(cls);
		}
		
		/**
		 * Overridden only to narrow the return type to InfoItemActivity.
		 */
		@Override
		public InfoItemActivity getActivity() {
			return super.getActivity();
		}
		
		@Override
		protected void onPostCreate(Bundle savedInstanceState){
			super.onPostCreate(savedInstanceState);
			if(mPluginHelper != null){
				for(FieldPlugin plugin : mPluginHelper.getManagers(FieldPlugin.class)){
					plugin.onActivityCreated(mActivity, savedInstanceState);
				}
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			if(mPluginHelper != null){
				for(FieldPlugin plugin : mPluginHelper.getManagers(FieldPlugin.class)){
					plugin.onActivityResumed(mActivity);
				}
			}
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			if(mPluginHelper != null){
				for(FieldPlugin plugin : mPluginHelper.getManagers(FieldPlugin.class)){
					plugin.onActivityPaused(mActivity);
				}
			}
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(mPluginHelper != null){
				for(FieldPlugin plugin : mPluginHelper.getManagers(FieldPlugin.class)){
					plugin.onActivityDestroyed(mActivity);
				}
			}
		}
		
		/**
		 * Every FieldPlugin is told of the back press, but their results are ignored; only super
		 * decides whether the press is consumed.
		 */
		@Override
		public boolean onBackPressed() {
			if(mPluginHelper != null){
				for(FieldPlugin plugin : mPluginHelper.getManagers(FieldPlugin.class)){
					plugin.onActivityBackPressed(mActivity);
				}
			}
			return super.onBackPressed();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(mPluginHelper != null){
				for(FieldPlugin plugin : mPluginHelper.getManagers(FieldPlugin.class)){
					plugin.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
	
	/**
	 * Chains the wrap callbacks: each one sees the result of the one before it. A replacement is
	 * kept only if it is non-null and an instance of the requested interface. For example, if A
	 * returns null and B returns w implementing clazz, the result is w.
	 */
	private static class PluginWrapCallbackWrapper implements PluginWrapCallback{

		/**
		 * The order of this list is the order in which the wraps are applied.
		 */
		List<PluginWrapCallback> mWraps = new ArrayList<FieldsBaseActivity.PluginWrapCallback>();
		
		@Override
		public Object onWrapPlugin(String id, Class<?> clazz, Object plugin) {
			Object result = plugin;
			for(PluginWrapCallback callback : mWraps){
				Object tmp = callback.onWrapPlugin(id, clazz, result);
				if(tmp != null && clazz.isInstance(tmp)){
					result = tmp;
				}
			}
			return result;
		}
	}
	
    /**
     * Next code handed out by registerLaunchCode; it starts at 100 and rises by one for each new
     * key.
     */
    private int mRequestCode = 100;
    /**
     * When true, the fields come from the reply to mGetCustomFieldEvent, the sections are filled
     * only when that reply arrives, and pull-to-refresh is enabled.
     */
    private boolean mUseCustomField;
    private String mGetCustomFieldEvent;
    private SectionAdapter mSectionAdapter;
    /**
     * Always the last section, created again by every setSectionAdapter call.
     */
    BlankAdapter mBlankAdapter;
    private PluginWrapCallbackWrapper mPluginWrapCallbackWrapper;
    /**
     * Keyed by (id, interface); holds the wrapped plugin that getIdPlugins returns in place of the
     * raw registrations. It stays null until the first wrap.
     */
    private MultiKeyMap<Object, Collection<?>> mRegisteredWrapPlugins;
    
    /**
     * Field type name to layout class; one class may serve several types, and a later registration
     * for the same type replaces the earlier one.
     */
    private HashMap<String, Class<? extends CustomFieldLayoutPlugin>> mMapCustomLayoutClazz ;
    /**
     * Keyed by InfoItem.getId(); insertion order keeps hasValue, checkEmpty and the saved state in
     * layout order.
     */
    private LinkedHashMap<String, InfoItem> mMapInfoItems = new LinkedHashMap<String, InfoItem>();
    /**
     * Records the section that holds each item id; used for show/hide and for change notices.
     */
    protected HashMap<String, InfoItemAdapter> mMapIdToInfoItemAdapter = new HashMap<String, InfoItemAdapter>();
	/**
	 * Two-way map between request code and key; onActivityResult resolves a code to its key and
	 * looks that key up as an item id.
	 */
	private DualHashBidiMap<Integer, String> mLaunchInfo = new DualHashBidiMap<Integer, String>();

	/**
	 * One id can hold several plugins.
	 */
	private MultiValueMap<String, ActivityIdBasePlugin> mRegisteredMapIdToPlugins = new MultiValueMap<String, ActivityIdBasePlugin>();
	/**
	 * Filtered result lists per (id, plugin class), rebuilt lazily after each registration clears
	 * the cache.
	 */
	private MultiKeyMap<Object, Collection<?>> mRegisteredCacheIdPlugins = new MultiKeyMap<Object, Collection<?>>();//缓存返回的plugins
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs ahead of super.onCreate so the type map is filled before any creation step of the
		// base class.
		onInitCustomFieldLayoutPlugin();
		super.onCreate(savedInstanceState);
		// mUseCustomField has to be set before this point, for example through
		// setGetCustomFieldEvent, for the refresh gesture to be turned on.
		if(mUseCustomField){//支持改功能时使用下拉刷新去刷新自定义字段
			enableRefresh();
		}else{
			disableRefresh();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the item, adapter and plugin maps, and cancels any location request started by
		// requestLocate.
		mMapInfoItems.clear();
		mMapIdToInfoItemAdapter.clear();
		mRegisteredMapIdToPlugins.clear();
		mRegisteredCacheIdPlugins.clear();
		XLocationManager.cancelLocationListener(this);
	}

	@Override
	public void onXBackPressed() {
		// Asks for confirmation only on a fill screen (isFill is false by default) where some
		// visible fill item holds a value; otherwise the back press goes straight through.
		if(isFill()){
			if(hasValue()){
				showBackFinishDialog();
			}else{
				super.onXBackPressed();
			}
		}else{
			super.onXBackPressed();
		}
	}
	
	protected void showBackFinishDialog(){
		showYesNoDialog(R.string.dialog_cancel_fill_msg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the positive button finishes the screen; any other button just dismisses
				// the dialog.
				if(which == DialogInterface.BUTTON_POSITIVE){
					finish();
				}
			}
		});
	}
	
    /**
     * A single location request with a 30000 ms timeout; its result is delivered to
     * onGetLocationFinished because this activity is the listener.
     */
    public void requestLocate(){
    	XLocationManager.requestGetLocation(this, 
    			new XLocationManager.LocateParamBuilder()
        		.setAutoClear(true)
        		.setTimeOut(30000)
        		.setNeedDesc(WQApplication.mIsNeedDesc));
    }
    
    @Override
    public void onGetLocationFinished(XLocation loc, boolean done) {
    	
    }

	/**
	 * The default type map; subclasses can override it or call registerCustomFieldLayoutClazz to
	 * add or replace types.
	 */
	protected void onInitCustomFieldLayoutPlugin(){
		registerCustomFieldLayoutClazz("group", CustomFieldLayoutGroup.class);
		registerCustomFieldLayoutClazz("text", CustomFieldLayoutText.class);
		registerCustomFieldLayoutClazz("textarea", CustomFieldLayoutTextMulitLineAndAudio.class);
		registerCustomFieldLayoutClazz("phone", CustomFieldLayoutText.class);
		registerCustomFieldLayoutClazz("number", CustomFieldLayoutText.class);
		registerCustomFieldLayoutClazz("money", CustomFieldLayoutText.class);
		registerCustomFieldLayoutClazz("idcard", CustomFieldLayoutText.class);
		
		registerCustomFieldLayoutClazz("time", CustomFieldLayoutTime.class);
		registerCustomFieldLayoutClazz("time_range", CustomFieldLayoutTime.class);

		registerCustomFieldLayoutClazz("line", CustomFieldLayoutLine.class);
		
		registerCustomFieldLayoutClazz("location", CustomFieldLayoutLocation.class);

		registerCustomFieldLayoutClazz("menu", CustomFieldLayoutSelect.class);
		registerCustomFieldLayoutClazz("select", CustomFieldLayoutSelect.class);
		registerCustomFieldLayoutClazz("checkbox", CustomFieldLayoutSelect.class);
		registerCustomFieldLayoutClazz("checked", CustomFieldLayoutCheckBox.class);
		registerCustomFieldLayoutClazz("photo", CustomFieldLayoutFile.class);
		registerCustomFieldLayoutClazz("video", CustomFieldLayoutFile.class);
		
		registerCustomFieldLayoutClazz("content", CustomFieldLayoutAudioAndText.class);
		registerCustomFieldLayoutClazz("input", CustomFieldLayoutEditText.class);
	}
	
	/**
	 * An empty or null event turns custom-field mode off, and a non-empty one turns it on; to
	 * affect refresh and the adapter it must be set before onCreate.
	 */
	public void setGetCustomFieldEvent(String event){
		mGetCustomFieldEvent = event;
		mUseCustomField = !TextUtils.isEmpty(mGetCustomFieldEvent);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Checks permissions first, then starts the first refresh; the field event is sent only in
		// custom-field mode.
		PermissionManager.getInstance().checkAndRequestPermission(this);
		requestRefresh();
	}
	
	/**
	 * The request payload for the field event, taken from the intent's input values; override to
	 * send something else.
	 */
	protected Object buildGetCustomFieldHttpValues(){
		return ActivityValueTransfer.getInputHttpMapValue(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		// The title comes from the intent extra "title" and may be replaced by the title in the
		// field reply.
		baseAttribute.mTitleText = getIntent().getStringExtra("title");
		baseAttribute.mAddBackButton = true;
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
	}

	@Override
	public final ListAdapter onCreateAdapter() {
		mSectionAdapter = new SectionAdapter();
		if(!mUseCustomField){//如果不是自定义字段，默认会直接选择已提供的
			setSectionAdapter(mSectionAdapter);
		}
		return mSectionAdapter;
	}
	
	public SectionAdapter getSectionAdapter(){
		return mSectionAdapter;
	}

	public void requestRefresh(){
		// Always starts the refresh indicator; requestRefreshCustomField adds the event only in
		// custom-field mode.
		startRefresh();
		requestRefreshCustomField();
	}
	
	public void requestRefreshCustomField() {
		if(mUseCustomField){
			// Adding the pushed event to the pull-to-refresh plugin is what routes its end to
			// onRefreshEventEnd.
			mPullToRefreshPlugin.addRefreshEvent(pushEvent(mGetCustomFieldEvent, new Object[] { buildGetCustomFieldHttpValues() }));
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// Only the field event rebuilds the list; other refresh events are left to super.
		if(event.isEventCode(mGetCustomFieldEvent)){
			onGetCustomFieldEventCallBack(event);
		}
	}
	
	protected void onGetCustomFieldEventCallBack(Event event){
		// On failure nothing changes. A missing or unreadable title is printed and ignored, and
		// the field list in the reply is still applied while the list view is detached, after
		// which resetAdapter runs.
		if(event.isSuccess()){
			try {
				JSONObject jo = event.findReturnParam(JSONObject.class);
				String title = jo.getString("title");
				if(!TextUtils.isEmpty(title) && mTextViewTitle != null){
					mTextViewTitle.setText(title);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			setAdapter(null);
			setSectionAdapter(mSectionAdapter, event.findReturnParam(List.class));
			resetAdapter();
		}
	}
	
	protected void onAllInfoItemInited(){
		// Plugins are told first, then the empty check runs.
		for(OnAllInfoItemInitedPlugin plugin : getPlugins(OnAllInfoItemInitedPlugin.class)){
			plugin.onAllInfoItemInited();
		}
		checkEmpty();
	}
	
	public final void setSectionAdapter(SectionAdapter sectionAdapter){
		// An empty field list still passes through the builder plugins, so they can supply every
		// field.
		setSectionAdapter(sectionAdapter, new ArrayList<CustomField>());
	}

	protected List<CustomField> onBuildCustomField(List<CustomField> lsData){
		List<CustomField> list = lsData;
		// Each builder plugin gets the previous plugin's output; with no plugins the input list is
		// returned as is.
		for(CustomFieldBuilderPlugin plugin : getPlugins(CustomFieldBuilderPlugin.class)){
			list = plugin.onBuildCustomField(list);
		}
		return list;
	}
	
	public final void setSectionAdapter(SectionAdapter sectionAdapter, List<CustomField> lsData){
		// mSectionAdapter is always the one cleared and filled; the sectionAdapter argument is
		// only passed on to onSetSectionAdapter. The order is: clear, lay out, append the blank
		// section, then the init hook and empty check.
		mSectionAdapter.clear();
		mMapInfoItems.clear();
		mMapIdToInfoItemAdapter.clear();
		onSetSectionAdapter(sectionAdapter, buildCustomField(lsData));
		mSectionAdapter.addSection(mBlankAdapter = new BlankAdapter());
		onAllInfoItemInited();
	}
	
	/**
	 * A null list becomes an empty one. The list returned by the builder plugins is the one
	 * laid out.
	 */
	public final List<CustomField> buildCustomField(List<CustomField> lsData){
		if(lsData == null){
			lsData = new ArrayList<CustomField>();
		}
		return onBuildCustomField(lsData);
	}
	
	public void setSelectionAdapter(BaseAdapter adapter){
		// Selects the first position whose adapter equals the given one, shifted by the list
		// header count; with 2 headers and a match at 3, setSelection gets 5.
		for (int i = 0; i < mSectionAdapter.getCount(); i++) {
			if(mSectionAdapter.getAdapter(i).equals(adapter)){
				setSelection(i + getListView().getHeaderViewsCount());
				break;
			}
		}
	}
	
	/**
	 * Unlike setGetCustomFieldEvent, this changes only the flag, not the event.
	 */
	public void setUseCustomField(boolean enable){
		mUseCustomField = enable;
	}
	
	protected void onSetSectionAdapter(SectionAdapter sectionAdapter, List<CustomField> customFields) {
		layoutCustomField(sectionAdapter, customFields);
	}

	public void layoutCustomField(SectionAdapter sectionAdapter, List<CustomField> customFields) {
		if(customFields != null) {
			for(CustomField customField : customFields) {
				// Top-level fields are laid out with a null adapter, so each new item gets a new
				// section of its own from addInfoItem.
				layoutCustomField(null, customField);
			}
		}
	}
	
	protected void layoutCustomField(InfoItemAdapter infoItemAdapter, CustomField field){
			
		// Does nothing until a type class is registered. A layout plugin already registered for
		// field.name is reused with the stored item and ends the layout. Otherwise the subclass
		// hook may claim the field, and if it does not, a new instance of the class mapped for
		// field.getId() is made; an unmapped field is skipped.
		if(mMapCustomLayoutClazz != null) {
			for(CustomFieldLayoutPlugin plugin : this.getIdPlugins(field.name, CustomFieldLayoutPlugin.class)){
				InfoItem infoItem = plugin.onLayoutFieldLayout(infoItemAdapter, getInfoItemById(field.name), field);
				onInfoItemCreated(infoItemAdapter, infoItem, field);
				// 扩展对FieldView的修改
				layoutCustomFieldExtandLayoutPlugin(plugin, infoItem, field);
				return ;
			}
			//判断是否是自定义的Field
			if(!layoutCustomFieldLayoutPlugin(infoItemAdapter, field)){//因为是自定义的，每个实例应该是独占的。
				Class<? extends CustomFieldLayoutPlugin> cls = mMapCustomLayoutClazz.get(field.getId());
				if(cls != null) {
					try {
						registerCustomFieldLayoutPlugin(field, cls, infoItemAdapter);
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
					
	}
	
	/**
	 * Return true to claim a field, which stops the type-map instantiation for it.
	 */
	protected boolean layoutCustomFieldLayoutPlugin(InfoItemAdapter infoItemAdapter, CustomField field){
		return false;
	}
	
	public final void registerCustomFieldLayoutPlugin(CustomField field, Class<? extends CustomFieldLayoutPlugin> cls, InfoItemAdapter infoItemAdapter) throws InstantiationException, IllegalAccessException{
		if(cls != null) {
			// newInstance needs an accessible no-argument constructor; each field gets its own
			// instance, registered under field.name before layout so later layouts reuse it.
			CustomFieldLayoutPlugin cfp = cls.newInstance();
			registerIdPlugin(field.name, cfp);
			// Null is passed as the item, so the plugin must build a new InfoItem.
			InfoItem infoItem = cfp.onLayoutFieldLayout(infoItemAdapter, null, field);
			onInfoItemCreated(infoItemAdapter, infoItem, field);
			// 扩展对FieldView的修改
			layoutCustomFieldExtandLayoutPlugin(cfp, infoItem, field);
		}
	}
	
	protected void onInfoItemCreated(InfoItemAdapter infoItemAdapter, InfoItem infoItem, CustomField field){
		// Adds the item only if its id is not stored yet, so an item the plugin already added, or
		// a reused one, is not added twice and its visibility is not reset. Visibility comes from
		// the field's "visiable" flag, which defaults to true.
		if(!mMapInfoItems.containsKey(infoItem.getId())){//如果为空，说明上面没将InfoItem加入到缓存
			InfoItemAdapter adapter = addInfoItem(infoItem, infoItemAdapter);
			if(field.getBoolean("visiable", true)){
				adapter.showItem(infoItem);
			}else{
				adapter.hideItem(infoItem);
			}
		}
	}
	
	protected void layoutCustomFieldExtandLayoutPlugin(CustomFieldLayoutPlugin cfp, InfoItem infoItem, CustomField field){
		for(CustomFieldLayoutExtendPlugin plugin : getIdPlugins(field.name, CustomFieldLayoutExtendPlugin.class)){
			plugin.onLayoutInfoItem(cfp, infoItem, field);
		}
	}
	
	public void registerCustomFieldLayoutClazz(String field_type, Class<? extends CustomFieldLayoutPlugin> cls){
		if(mMapCustomLayoutClazz == null) {
			mMapCustomLayoutClazz = new HashMap<String, Class<? extends CustomFieldLayoutPlugin>>();
		}
		mMapCustomLayoutClazz.put(field_type, cls);
	}

	public final InfoItemAdapter addInfoItem(String id,String name){
		return addInfoItem(InfoItem.build(id, name));
	}
	
	public final InfoItemAdapter addInfoItem(InfoItem infoItem){
		return addInfoItem(infoItem,null);
	}
	
	public final InfoItemAdapter addInfoItem(InfoItem infoItem,InfoItemAdapter adapter){
		// A null adapter means the item gets a new section appended to the SectionAdapter.
		if(adapter == null){
			adapter = addInfoItemAdapter();
		}
		// The item is stored, added to its adapter, and then its adapter is recorded; an id added
		// twice replaces both map entries.
		manageInfoItem(infoItem);
		adapter.addItem(infoItem);
		manageInfoItemAdapter(infoItem.getId(), adapter);
		return adapter;
	}
	
	public InfoItemAdapter addInfoItemAdapter(){
		InfoItemAdapter adapter = createInfoItemAdapter();
		mSectionAdapter.addSection(adapter);
		return adapter;
	}
	
	/**
	 * Override to change the row view provider of new sections.
	 */
	protected InfoItemAdapter createInfoItemAdapter(){
		InfoItemAdapter adapter = new InfoItemAdapter();
		adapter.setDefaultViewProvider(new WhiteStyleInfoItemViewProvider());
		return adapter;
	}
	
	public final void manageInfoItem(InfoItem infoItem){
	        mMapInfoItems.put(infoItem.getId(), infoItem);
	}
	
	public final void manageInfoItemAdapter(String id,InfoItemAdapter adapter){
	        mMapIdToInfoItemAdapter.put(id, adapter);
	}

    /**
     * 注册RequestCode
     * @param requestKey
     * @return 获取的RequestCode
     */
    public final int registerLaunchCode(String requestKey){
        // A known key keeps its code; new keys get increasing codes. For example "a" gets 100, "b"
        // gets 101, and "a" again gets 100.
        Integer i = mLaunchInfo.getKey(requestKey);
        if(i == null){
            mLaunchInfo.put(i = mRequestCode ++, requestKey);
        }
        return i;
    }

    public final int registerLaunchCode(String action,String id){
    	return registerLaunchCode(formatRequestId(action, id));
    }
    
    public String formatRequestId(String action,String id){
    	// For example ("pick", "addr") gives "request_code_pick_addr".
    	return String.format("request_code_%s_%s", action,id);
    }

    /**
     * 获取RequestCode
     * @param requestKey
     * @return 如果以前数据已注册过RequestCode，则返回RequestCode，否则返回-1
     */
    public final int getLaunchCode(String requestKey){
        // Checked first because getKey returns null for an unknown key, which cannot be unboxed to
        // int; -1 means not registered.
        if(mLaunchInfo.containsValue(requestKey)){
            return mLaunchInfo.getKey(requestKey);
        }
        return -1;
    }

    public final int getLaunchCode(String action,String id){
    	return getLaunchCode(formatRequestId(action, id));
    }

	public Collection<InfoItem> getAllInfoItem(){
		// A read-only view backed by the map, so it reflects later changes.
		return Collections.unmodifiableCollection(mMapInfoItems.values());
	}
    
    public InfoItem getInfoItemById(String id){
    	return mMapInfoItems.get(id);
    }
    
    public void notifyInfoItemChanged(String id){
    	notifyInfoItemChanged(id, false);
    }
    
    public void notifyInfoItemChanged(String id, boolean refreshNow){
    	InfoItem item = mMapInfoItems.get(id);
    	// A stored item is redrawn through its recorded adapter. An unknown id is looked up in
    	// every InfoItemAdapter section; a section that holds it redraws the item, and any section
    	// that lacks it invalidates the list views. Both paths end with the data-set notice.
    	if(item == null){
        	for(BaseAdapter adapter : mSectionAdapter.getAllSectionAdapter()){
        		if(adapter instanceof InfoItemAdapter){
        			InfoItemAdapter infoItemAdapter = (InfoItemAdapter) adapter;
        			InfoItem i = infoItemAdapter.getItemById(id);
        			if(i != null){
        				infoItemAdapter.notifyItemChanged(i);
        			}else{
        				invalidateViews();
        			}
        		}
        	}
    	}else{
    		InfoItemAdapter adapter = mMapIdToInfoItemAdapter.get(id);
    		if(adapter != null){
    			adapter.notifyItemChanged(item);
    		}
    	}
    	notifyInfoItemDataSetChanged(id,refreshNow);
    }
    
    public BlankAdapter getBlankAdapter() {
		return mBlankAdapter;
	}

    /**
     * Compares with equals and returns -1 when the adapter is not in the list.
     */
    public int indexOfAdapter(BaseAdapter adapter){
    	SectionAdapter sectionAdapter = mSectionAdapter;
		int count = sectionAdapter.getCount();
		for (int i = 0; i < count; i ++) {
			if (adapter.equals(sectionAdapter.getAdapter(i))) {
				return i;
			}
		}
    	return -1;
    }
    
    public void notifyInfoItemChanged(String id,DataContext dc){
    	notifyInfoItemChanged(id,dc,false);
    }

    public void notifyInfoItemChanged(String id,DataContext dc,boolean refreshNow){
    	InfoItem infoItem = mMapInfoItems.get(id);
    	// For an unknown id, InfoItemAdapter.updateInfoItem applies the DataContext across the
    	// sections; a stored item is updated directly and then redrawn.
    	if(infoItem == null){
    		InfoItemAdapter.updateInfoItem(mSectionAdapter, id, dc);
    		notifyInfoItemDataSetChanged(id,refreshNow);
    	}else{
    		notifyInfoItemChanged(infoItem, dc,refreshNow);
    	}
    }
    
    public void notifyInfoItemChanged(InfoItem info_item){
		// Applies the item's own current DataContext again.
		notifyInfoItemChanged(info_item,info_item.mFindResult);
    }
    
    public void notifyInfoItemChanged(InfoItem info_item,DataContext dc){
    	notifyInfoItemChanged(info_item, dc,false);
    }
    
    public void notifyInfoItemChanged(InfoItem info_item,boolean refreshNow){
		// A null item is ignored; an item with no recorded adapter still fires the observers and
		// the empty check.
		if(info_item != null){
			InfoItemAdapter adapter = mMapIdToInfoItemAdapter.get(info_item.getId());
			if(adapter != null){
				adapter.notifyItemChanged(info_item);
			}
			notifyInfoItemDataSetChanged(info_item.getId(),refreshNow);
		}
    }
    
    public void notifyInfoItemChanged(InfoItem info_item,DataContext dc,boolean refreshNow){
		if(info_item != null){
			// The DataContext is applied to the item before the views are told to redraw.
			info_item.update(dc);
			notifyInfoItemChanged(info_item,refreshNow);
		}
    }
    
    public InfoItemAdapter findInfoItemAdapter(String id){
    	return mMapIdToInfoItemAdapter.get(id);
    }
    
    /**
     * Final so that every change path runs the observers and then the empty check.
     */
    public final void notifyInfoItemDataSetChanged(String id,boolean refreshNow){
    	onInfoItemDataSetChanged(id, refreshNow);
    	checkEmpty();
    }
    
    protected void onInfoItemDataSetChanged(String id,boolean refreshNow){
    	for(InfoItemDataSetObserver ido : getPlugins(InfoItemDataSetObserver.class)){
    		ido.onInfoItemDataChanged(id, refreshNow);
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Codes that are not registered, or whose key matches no item id, fall through with a null
    	// item and are ignored.
    	InfoItem infoItem = getInfoItemById(mLaunchInfo.get(requestCode));
    	if(infoItem != null){

    		for(InfoItemInterceptActivityResultPlugin plugin : getIdPlugins(infoItem.getId(), 
    				InfoItemInterceptActivityResultPlugin.class)){
    			if(plugin.onInterceptActivityResult(this, resultCode, infoItem, data)){
    				return;
    			}
    		}
    		
    		Collection<InfoItemActivityResultHandlerPlugin> plugins = getIdPlugins(infoItem.getId(), 
    				InfoItemActivityResultHandlerPlugin.class);
    		// If any handler plugins exist, all of them are called and the default update is
    		// skipped.
    		if(plugins != null && !plugins.isEmpty()){
    			for(InfoItemActivityResultHandlerPlugin plugin : plugins){
            		plugin.onHandleActivityResult(resultCode, infoItem, data);
            	}
    		}else{//默认处理
        		// The default handling applies only RESULT_OK with a "result" extra, which is cast
        		// to DataContext and applied with refreshNow set to true.
        		if(resultCode == Activity.RESULT_OK){
        			Serializable sz = data.getSerializableExtra("result");
        			if(sz != null){
            			DataContext dc = (DataContext) sz;
                		notifyInfoItemChanged(infoItem,dc,true);
        			}
        		}
    		}
    	}
    }
    
    public boolean hasValue(){
		if(mMapInfoItems != null){
			// Returns true at the first item that is visible, a fill item and not empty.
			for(InfoItem item : mMapInfoItems.values()){
				if(!isHideInfoItem(item)){
					if(item.isFillItem()){
						if(!isInfoItemEmpty(item)){
							return true;
						}
					}
				}
			}
		}
    	return false;
    }
    
    public void checkEmpty(){
    	// If onInitCheckInfoItemEmpty returns false, false is reported without a scan. Otherwise
    	// one empty, visible required item makes it false; for example a hidden empty required
    	// item and a visible filled one give true.
    	boolean enable = onInitCheckInfoItemEmpty();
		if(enable){
			for(InfoItem item : mMapInfoItems.values()){
				if(item.isMustFit() && !isHideInfoItem(item)){
					if(isInfoItemEmpty(item)){
						enable = false;
						break;
					}
				}
			}
		}
		
		onHandleCheckInfoItemEmptyEnd(enable);
    }
    
    public boolean isHideInfoItem(String id){
    	InfoItem item = getInfoItemById(id);
    	if(item != null){
    		return isHideInfoItem(item);
    	}
    	return false;
    }
    
    public boolean isHideInfoItem(InfoItem item){
    	// An item with no recorded adapter counts as visible.
    	InfoItemAdapter adapter = mMapIdToInfoItemAdapter.get(item.getId());
    	if(adapter != null){
    		return adapter.isHide(item);
    	}
    	return false;
    }
    
    public boolean isInfoItemEmpty(InfoItem item){
    	// Checker plugins, when present, replace the DataContext test entirely.
    	Collection<EmptyChecker> plugins = getIdPlugins(item.getId(),EmptyChecker.class);
		if(plugins != null && !plugins.isEmpty()){
			for(EmptyChecker checker : plugins){
				if(checker.checkEmpty(item)){
					return true;
				}
			}
		}else{
			if(isEmpty(item)){
    			return true;
			}
		}
		return false;
	}
    
    public boolean isInfoItemsEmpty(Object... ids){
    	// Returns false as soon as one resolvable item has a value; unknown ids and other argument
    	// types are skipped, so no arguments, or none that resolve, gives true.
    	for(Object object : ids){
    		InfoItem itemById = null;
    		if(object instanceof String){
       			itemById = getInfoItemById((String)object);
    		}else if(object instanceof InfoItem){
    			itemById = (InfoItem) object;
    		}
    		if(itemById != null){
       			if(!isInfoItemEmpty(itemById)){
       				return false;
       			}	
    		}
		}
    	return true;
    }
    
    /**
     * Override to return false, which makes checkEmpty report false without scanning.
     */
    protected boolean onInitCheckInfoItemEmpty(){
    	return true;
    }
    
    protected void onHandleCheckInfoItemEmptyEnd(boolean enable){
    	for(CheckInfoItemEmptyEndPlugin plugin : getPlugins(CheckInfoItemEmptyEndPlugin.class)){
    		plugin.onHandleCheckInfoItemEmptyEnd(enable);
    	}
    }
    
    private boolean isEmpty(InfoItem item){
    	DataContext dc = item.mFindResult;
    	return isEmptyDataContext(dc);
    }
    
    public static boolean isEmptyDataContext(DataContext dc){
    	// Empty when null, or when the id and showString are both empty, object is null and both
    	// times are zero; a context with only start_time set is not empty.
    	boolean result = dc == null;
    	if(!result){
    		result = TextUtils.isEmpty(dc.getId()) && TextUtils.isEmpty(dc.showString) 
    				&& dc.object == null && dc.start_time == 0 && dc.end_time == 0;
    	}
    	return result;
    }

    public DataContext getDataContext(String id){
    	InfoItem infoItem = mMapInfoItems.get(id);
    	if(infoItem != null)
    		return infoItem.mFindResult;
    	return null;
    }
    
    public void setDataContext(String id,DataContext dc){
    	// An unknown id is ignored. Unlike the notify methods, this does not redraw the adapter or
    	// tell the observers; it only reruns the empty check.
    	InfoItem infoItem = mMapInfoItems.get(id);
    	if(infoItem != null){
        	infoItem.mFindResult = dc;
        	infoItem.update(dc);
        	checkEmpty();
    	}
    }

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		for(OnItemClickedPlugin plugin : getPlugins(OnItemClickedPlugin.class)){
			if(plugin.onItemClicked(parent, item, view)){
				return;
			}
		}
		super.onItemClick(parent, item, view);
	}

	/**
	 * Same as notifyInfoItemChanged with refreshNow set to true.
	 */
	public void setDataContextAndNotify(String id,DataContext dc){
		notifyInfoItemChanged(id, dc,true);
	}

	public final void registerIdPlugin(String id,ActivityIdBasePlugin plugin){
		// The same plugin under the same id is ignored. A new registration clears the lookup
		// cache, offers the interfaces of the plugin's class and its superclasses to the wrap
		// callbacks, registers the plugin generally, and tells an IdPluginCallback its id.
		if(plugin != null && !mRegisteredMapIdToPlugins.containsValue(id, plugin)){
			mRegisteredMapIdToPlugins.put(id, plugin);
			mRegisteredCacheIdPlugins.clear();
			
			if(mPluginWrapCallbackWrapper != null){
				Class<?> cls = plugin.getClass();
				while(cls != null) {
					handleInterfaceWraps(id, plugin, cls.getInterfaces());
					cls = cls.getSuperclass();
				}
			}
		    
			registerPlugin(plugin);
		    if(plugin instanceof IdPluginCallback){
		    	((IdPluginCallback) plugin).pluginRegistered(id);
		    }
		}
	}
	
	/**
	 * Only interfaces declared directly on each class are offered, not their super-interfaces. A
	 * wrap that differs from the plugin replaces whatever was stored for (id, interface), so only
	 * the latest wrap is kept.
	 */
	private void handleInterfaceWraps(String id, Object plugin, Class<?>[] interfaces){
		if(interfaces != null){
			for(Class<?> cls : interfaces){
				Object for_wrap = plugin;
				Object wrap = mPluginWrapCallbackWrapper.onWrapPlugin(id, cls, for_wrap);
				if(wrap != null && wrap != for_wrap){
					if(mRegisteredWrapPlugins == null){
						mRegisteredWrapPlugins = new MultiKeyMap<Object, Collection<?>>();
					}
					Collection<Object> wraps = (Collection<Object>) mRegisteredWrapPlugins.get(id, cls);
					if(wraps == null){
						wraps = new ArrayList<Object>();
						mRegisteredWrapPlugins.put(id, cls, wraps);
					}
					wraps.clear();
					wraps.add(wrap);
				}
			}
		}
	}
	
	public final <T extends ActivityIdBasePlugin> void removeIdPlugin(Class<T> cls){
		
	}
	
	/**
	 * A wrapped entry takes priority. Otherwise the cached list is used, or a new list is built
	 * from the plugins registered under the id that are instances of cls, in registration order.
	 * The result is never null and is the shared cached instance, so changing it changes later
	 * lookups.
	 */
	public final <T extends ActivityIdBasePlugin> Collection<T> getIdPlugins(String id, Class<T> cls){
		Collection<T> result = null;
		if(mRegisteredWrapPlugins != null){
			result = (Collection<T>) mRegisteredWrapPlugins.get(id, cls);
		}
		if(result == null){
			result = (Collection<T>) mRegisteredCacheIdPlugins.get(id, cls);
			if(result == null){
				result = new ArrayList<T>();
				mRegisteredCacheIdPlugins.put(id, cls, result);
				Collection<ActivityIdBasePlugin> c = mRegisteredMapIdToPlugins.getCollection(id);
				if(c != null && c.size() > 0){
					for(ActivityIdBasePlugin p: c){
						if(cls.isInstance(p)){
							result.add((T)p);
						}
					}
				}
			}
		}
		return result;
	}
	
	public boolean isModify(){
		// True when the intent carries a non-empty "id" or any "data" extra.
		return !TextUtils.isEmpty(getIntent().getStringExtra("id")) || getIntent().hasExtra("data");
	}
    
    public boolean isFill(){
    	// False by default, so onXBackPressed skips the confirmation dialog.
    	return false;
    }
    
    public void submit(){
    	
    }
    

    public void requestSubmit(){
    	submit();
    }
    
    public void setInfoItemVisiable(String id,boolean visiable){
    	setInfoItemVisiable(getInfoItemById(id), visiable);
    }
    
    public void setInfoItemVisiable(InfoItem item,boolean visiable){
    	if(item != null){
    		InfoItemAdapter adapter = findInfoItemAdapter(item.getId());
    		if(visiable){
    			adapter.showItem(item);
    		}else{
    			adapter.hideItem(item);
    		}
    	}
    }
    
    protected HashMap<String, DataContext> buildCurrentFindResultData(){
    	// Only items with a non-null result are saved; the items keep their values so that
    	// restoring can redraw them.
    	HashMap<String, DataContext> map = new HashMap<String, DataContext>();
    	for(Map.Entry<String, InfoItem> entry : mMapInfoItems.entrySet()){
    		InfoItem infoItem = entry.getValue();
    		if(infoItem.mFindResult != null){
    			//这里不置空，因为也需要对InfoItem的显示进行更新。交给onRestoreInstanceState处理
    			map.put(entry.getKey(), infoItem.mFindResult);
    		}
    	}
    	return map;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// The "launch_info" key holds this find-result map, not the request code map.
    	outState.putSerializable("launch_info", buildCurrentFindResultData());
    }
    
    @SuppressWarnings("unchecked")
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	HashMap<String, DataContext> launch_info = (HashMap<String, DataContext>) savedInstanceState.getSerializable("launch_info");
    	// Only items present in mMapInfoItems at restore time get their saved DataContext applied
    	// and redrawn.
    	for(InfoItem item : mMapInfoItems.values()){
    		DataContext dc = launch_info.get(item.getId());
    		if(dc != null){
        		notifyInfoItemChanged(item, dc);
    		}
    	}
    }
}
