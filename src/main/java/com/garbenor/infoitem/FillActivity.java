/*
 * Drives a form screen where the user fills in info items and submits them as an HTTP event.
 * Tapping the submit tab runs requestSubmit, then the SubmitIntercepter plugins, then
 * pushAddEvent; that calls buildHttpValues, which walks every visible info item and lets the
 * FillDataContextHttpValueProvider plugins registered for its id write request params. Location
 * results are cached here and passed on to GetLocationPlugin plugins, so the mock-location checks
 * and the watermark text can use them. setFillEventCode must be called before submitting; while
 * the event code is empty, submit sends nothing.
 */
package com.garbenor.infoitem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.ActivityIdBasePlugin;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.GetLocationPlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.SubmitIntercepter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.SimpleViewAdapter;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.LinearListViewPullToRefreshPlugin;
import com.garbenor.waiqing.ui.ModifyIdProviderHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.fieldsitem.EditTextInListViewHelper;
import com.garbenor.waiqing.ui.a.fieldsitem.InfoItemEditHost;
import com.garbenor.waiqing.ui.a.fieldsitem.InfoItemEditLaunchProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkLocationProvider;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter.TabButtonInfo;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also serves as the watermark location source and the edit host, so photo and inline-edit helpers
 * can read the location and edit services from this screen.
 */
public class FillActivity extends InfoItemActivity implements PullToRefreshPlugin.PullToRefreshUIIntercepter,WaterMarkLocationProvider,
		InfoItemEditHost{
	
	/**
	 * Seconds from XApplication's fixed system time, set once in onCreate, so every submit from
	 * one screen instance sends the same token. For example, 5000 ms becomes 5. It stays 0 when
	 * useSameToken returns false, and then no token is sent.
	 */
	private long 			mFillToken;

	/**
	 * Holds the last max-quality fix or a location rebuilt by setCurrentLocationvalues, and is
	 * read by checkCurrentLocationIsMock.
	 */
	private XLocation 	mCurrentLocation;
	private String 		mLocationDesc;
	private double 			mLocationLat,mLocationLng;
	/**
	 * Set only by requestLocate outside modify mode; when true, onPreTabButtonDoneClicked also
	 * rejects a mock location.
	 */
	private boolean		mNeedLocation = false;
	
	/**
	 * When set, overrides the text that getLocation returns for watermarks.
	 */
	private WaterMarkLocationProvider 	mWaterMarkLocationProvider;
	/**
	 * Stays null until setFillEventCode runs; pushAddEvent skips the request while it is empty.
	 */
	private String	mFillEventCode;
	
	/**
	 * When non-null, the WiFi tip is shown only while WiFi is off, and this is rechecked on each
	 * requestLocate.
	 */
	private SimpleViewAdapter mWifiTipsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.viewActivityBg).setBackgroundColor(Color.parseColor("#f6f6f6"));
		// Taken once per screen creation, so repeated submits from this screen carry the same
		// token.
		if(useSameToken()){
			mFillToken = XApplication.getFixSystemTime()/1000;
		}
		// onTabButtonClicked recognises this button by comparing its id with the submit string.
		this.getTabButtonAdapter().addItem(R.string.submit, R.drawable.case_bt_submit);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_linearlistview;
		baseAttribute.mTitleTextStringId = R.string.add;
	}
	
	@Override
	protected PullToRefreshPlugin<BaseActivity> onCreatePullToRefreshPlugin() {
		// Passes this screen as the UI intercepter, and onInterceptPullToRefreshUI always answers
		// true.
		return new LinearListViewPullToRefreshPlugin().setPullToRefreshUIIntercepter(this, true);
	}
	@Override
	public boolean onInterceptPullToRefreshUI() {
		return true;
	}
	
	public void setTitleText(int resid){
		this.setTitleText(getString(resid));
	}
	
	public void setTitleText(CharSequence text){
		if(mTextViewTitle != null){
			mTextViewTitle.setText(text);
		}
	}
	
	@Override
	protected void onSetSectionAdapter(SectionAdapter sectionAdapter,List<CustomField> customFieldList) {
		// Runs before the superclass sets up the field sections, so subclasses can add their own
		// sections first.
		addSectionAdapterTop(sectionAdapter);
		super.onSetSectionAdapter(sectionAdapter,customFieldList);
	}
	
	/**
	 * Empty hook for subclasses.
	 */
	public void addSectionAdapterTop(SectionAdapter sectionAdapter){
	}
	
	@Override
	public boolean isFill() {
		return true;
	}
	
	@Override
	public void requestLocate() {
		super.requestLocate();
		if(!isModify()){
			mNeedLocation = true;
			Collection<GetLocationPlugin> plugins = getPlugins(GetLocationPlugin.class);
			for(GetLocationPlugin plugin : plugins){
				plugin.onRequestLocate();
			}
			if(mWifiTipsAdapter != null){
				mWifiTipsAdapter.setIsShow(!WUtils.isWifiEnabled());
			}
		}
	}
	
	@Override
	protected boolean onPreTabButtonDoneClicked() {
		// The superclass check must pass first; after that, a mock fix blocks the done action only
		// if a location was requested.
		if(super.onPreTabButtonDoneClicked()){
			if(mNeedLocation){
				return checkCurrentLocationIsMock() ? false : true;	//防止切换Moc Location时提交异常数据
			}else{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null location counts as not mock, so a form with no fix yet passes this check; when the
	 * fix is mock, a dialog is shown and true is returned.
	 */
	public boolean checkCurrentLocationIsMock(){	//如果拿到mock的location，就认为没有正常获取到过定位。。
		if(mCurrentLocation != null && XLocationManager.isMockLocation(mCurrentLocation)){
			WUtils.showMockLocationDialog(this);
			return true;
		}
		return false;
	}
	
	@Override
	public final void onGetLocationFinished(XLocation location,boolean isMax) {
		super.onGetLocationFinished(location,isMax);
		if(isMax){
			mCurrentLocation = location;
			mLocationDesc = XLocationManager.getLocationDesc(location);
			mLocationLat = location.getLatitude();
			mLocationLng = location.getLongitude();
		}
		Collection<GetLocationPlugin> plugins = getPlugins(GetLocationPlugin.class);
		for(GetLocationPlugin plugin : plugins){
			plugin.onGetLocationFinished(location,isMax);
		}
		onGetLocationed(location,isMax);
	}
	
	/**
	 * Empty hook for subclasses, called after the plugins have been notified.
	 */
	protected void onGetLocationed(XLocation location,boolean isMax){}
	
	public String getLocationDesc(){
		return mLocationDesc;
	}
	
	public XLocation getCurrentLocation(){
		return mCurrentLocation;
	}
	
	@Override
	public String getLocation() {
		if(mWaterMarkLocationProvider != null){
			return mWaterMarkLocationProvider.getLocation();
		}
		return getLocationDesc();
	}
	
	public void setWaterMarkLocationProvider(WaterMarkLocationProvider provider){
		mWaterMarkLocationProvider = provider;
	}
	
	/**
	 * Replaces only mCurrentLocation; the cached lat, lng and description keep their values from
	 * the last max fix.
	 */
	protected void setCurrentLocationvalues(HashMap<String, String> values){
		mCurrentLocation  = WUtils.mapValuesToLocation(values);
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
	 * Created lazily and cached as an id tag under its class name. The first creation also makes
	 * sure the EditTextInListViewHelper exists.
	 */
	public InfoItemEditLaunchProvider getEditLaunchProvider(){
		InfoItemEditLaunchProvider provider = (InfoItemEditLaunchProvider)getIdTag(InfoItemEditLaunchProvider.class.getName());
		if(provider == null){
			provider = new InfoItemEditLaunchProvider(this);
			setIdTag(InfoItemEditLaunchProvider.class.getName(), provider);
			getEditTextInListViewHelper();
		}
		return provider;
	}
	
	/**
	 * Cached the same way and bound to the horizontal tab-button list R.id.hlv.
	 */
	public EditTextInListViewHelper getEditTextInListViewHelper(){
		EditTextInListViewHelper helper = (EditTextInListViewHelper)getIdTag(EditTextInListViewHelper.class.getName());
		if(helper == null){
			helper = new EditTextInListViewHelper(this)
			.setTabButtonListView((HListView)findViewById(R.id.hlv));
			setIdTag(EditTextInListViewHelper.class.getName(), helper);
		}
		return helper;
	}
	
	@Override
	protected void onInfoItemClicked(InfoItem infoItem, View v) {
		super.onInfoItemClicked(infoItem, v);
		if(infoItem.mUseEdit){
			getEditLaunchProvider().onLaunch(null, infoItem, v, null);
		}else{
			WUtils.hideInputSoft(this);
			launchInfoItem(infoItem, v);
		}
	}
	
	/**
	 * The protected hook can stop the launch. Otherwise each InfoItemLaunchProvider registered for
	 * the item's id runs in turn; with none registered, a click does nothing.
	 */
	public final void launchInfoItem(final InfoItem infoItem,View v){
		if(onInterceptLaunchInfoItem(infoItem,v)){
			return;
		}
		
		Collection<InfoItemLaunchProvider> plugins = getIdPlugins(infoItem.getId(), InfoItemLaunchProvider.class);
		for(InfoItemLaunchProvider plugin : plugins){
			plugin.onLaunch(infoItem, v, this);
		}
	}
	
	@Override
	protected void onInfoItemChildViewClicked(InfoItem infoItem, int position,View v) {
		super.onInfoItemChildViewClicked(infoItem, position, v);
		if(infoItem.mUseEdit == false){
			WUtils.hideInputSoft(this);
		}
	}
	
	/**
	 * Returns false by default; subclasses return true to stop every launch provider for that
	 * item.
	 */
	protected boolean onInterceptLaunchInfoItem(InfoItem infoItem,View v){
		return false;
	}
	
	/**
	 * Called by LaunchActivityInfoItemLaunchProvider with the built intent; the first intercepter
	 * that returns true cancels the activity start. A null collection is treated as no
	 * intercepters.
	 */
	public boolean onInterceptLaunchInfoItem(Intent intent,InfoItem infoItem){
		Collection<LaunchActivityInfoItemIntercepter> plugins = getIdPlugins(infoItem.getId(), LaunchActivityInfoItemIntercepter.class);
		if(plugins != null){
			for(LaunchActivityInfoItemIntercepter plugin : plugins){
				if(plugin.onInterceptLaunchActivityInfoItem(intent, infoItem)){
					return true;
				}
			}
		}
		return false;
	}
	
	public void registerFillDataContextHttpValueProvider(String id,FillDataContextHttpValueProvider provider){
		registerIdPlugin(id, provider);
	}
	
	/**
	 * Sends the data context id under a param named after the item id.
	 */
	public void registerSimpleFillDataContextHttpValueProvider(String id){
		registerFillDataContextHttpValueProvider(id, new SimpleFillDataContextHttpValueProvider(id));
	}
	
	/**
	 * Unlike the four-argument overload, runs only the providers registered for the id, reads
	 * getDataContext(id), and has no default provider and no token.
	 */
	public void buildHttpValues(String id,Propertys propertys){
		Collection<FillDataContextHttpValueProvider> plugins = getIdPlugins(id, FillDataContextHttpValueProvider.class);
		for(FillDataContextHttpValueProvider plugin : plugins){
			plugin.onBuildFillHttpValue(id,getDataContext(id), propertys);
		}
	}
	
	public void setFillEventCode(String eventCode){
		// Defaults: BaseItem as the result class, "id" as the modify id param, and
		// useParamSetValue true.
		setFillEventCode(eventCode, BaseItem.class);
	}
	
	public void setFillEventCode(String eventCode,Class<?> cls){
		setFillEventCode(eventCode, cls,"id");
	}
	
	public void setFillEventCode(String eventCode,Class<?> cls,String modifyIdname){
		setFillEventCode(eventCode, cls, modifyIdname, true);
	}
	
	public void setFillEventCode(String eventCode,Class<?> cls,String modifyIdname,boolean useParamSetValue){
		SimpleAddRunner runner = new SimpleAddRunner(eventCode, cls);
		runner.useParamSetValue(useParamSetValue);
		setFillEventCode(eventCode,runner,modifyIdname);
	}
	
	public void setFillEventCode(String eventCode,XHttpRunner runner,String modifyIdname){
		// Stores the code that onEventRunEnd matches, registers the runner under it, and adds a
		// plugin that sends the modify id under modifyIdname. Each call registers one more such
		// plugin.
		mFillEventCode = eventCode;
		mEventManager.registerEventRunner(eventCode, runner);
		registerPlugin(new ModifyIdProviderHttpParamActivityPlugin(modifyIdname));
	}
	
	@Override
	public void requestSubmit(){
		// Ignores taps while the screen is finishing or a progress dialog is up. The mock check
		// here runs even when no location was requested.
		if(isFinishing()){
			return;
		}
		if(this.isXProgressDialogShowing()){
			return;
		}
		if(checkCurrentLocationIsMock()){
			return;
		}
		continueSubmit();
	}
	
	/**
	 * Public entry that skips the guards in requestSubmit and goes straight to the intercepters
	 * and then submit.
	 */
	public void continueSubmit(){
		if(onInterceptSubmit()){
			return;
		}
		submit();
	}
	
	protected boolean onInterceptSubmit(){
		// The first intercepter that returns true stops the submit; the ones after it are not
		// asked.
		Collection<SubmitIntercepter> list = getPlugins(SubmitIntercepter.class);
		for(SubmitIntercepter interceptor : list){
			if(interceptor.onInterceptSubmit()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void submit(){
		pushAddEvent(null);
	}
	
	protected void pushAddEvent(Map<String, String> addHttpValues){
		// Sends the built values under the fill event code, using the add or modify toast chosen
		// by getAddToastResId.
		if(!TextUtils.isEmpty(mFillEventCode)){
			pushEventSuccessFinish(mFillEventCode,getAddToastResId(),buildHttpValues(addHttpValues));
		}
	}
	
	public String getFillEventCode(){
		return mFillEventCode;
	}
	
	public int getAddToastResId(){
		return isModify() ? R.string.toast_modify_success : R.string.toast_add_success;
	}
	
	public final HashMap<String,String> buildHttpValues(){
		return buildHttpValues((Map<String, String>)null);
	}
	
	public final HashMap<String,String> buildHttpValues(Map<String,String> addHttpValues){
		return buildHttpValues(addHttpValues, 0);
	}
	
	/**
	 * Type 0 is a normal submit; type 1 also runs the offline providers. Params start from a copy
	 * of addHttpValues, hidden items are skipped, the map then goes through the global plugin pass
	 * in WUtils, and onBuildHttpValues runs last so subclasses can adjust the final map.
	 */
	public final HashMap<String,String> buildHttpValues(Map<String,String> addHttpValues,int type){
		Propertys propertys = addHttpValues == null ? new Propertys() : new Propertys(addHttpValues);
		for(InfoItem info : this.getAllInfoItem()){
			if(isHideInfoItem(info)){
				continue;
			}
			buildHttpValues(info.getId(), info, propertys,type);
		}
		HashMap<String, String> map = propertys.toMap();
		WUtils.buildHttpValuesByPlugin(this, map);
		onBuildHttpValues(map);
		return map;
	}
	
	/**
	 * Default provider: writes the context's id under mHttpParamName. For example, a context id
	 * "42" with param "type_id" gives type_id=42.
	 */
	public static class SimpleFillDataContextHttpValueProvider implements FillDataContextHttpValueProvider{

		protected String mHttpParamName;
		protected String mEmptyDefaultValue;
		
		public SimpleFillDataContextHttpValueProvider(String httpParamName) {
			mHttpParamName = httpParamName;
		}
		
		public SimpleFillDataContextHttpValueProvider setEmptyDefaultValue(String value){
			mEmptyDefaultValue = value;
			return this;
		}
		
		@Override
		public void onBuildFillHttpValue(String id,DataContext dataContext,Propertys propertys) {
			// dataContext must be non-null; the four-argument buildHttpValues uses this default
			// only when mFindResult is present.
			String value = dataContext.getId();
			if(TextUtils.isEmpty(value)){
				value = mEmptyDefaultValue;
			}
			propertys.put(mHttpParamName, value);
		}
		
	}
	
	/**
	 * Writes the id like its parent and also writes the context's display string under a second
	 * param.
	 */
	public static class TwoParamFillDataContextHttpValueProvider extends FillActivity.SimpleFillDataContextHttpValueProvider{

		private String mShowStringHttpParamName;
		
		public TwoParamFillDataContextHttpValueProvider(String httpParamName,String showStringHttpParamName) {
			super(httpParamName);
			mShowStringHttpParamName = showStringHttpParamName;
		}

		@Override
		public void onBuildFillHttpValue(String id, DataContext dataContext,Propertys propertys) {
			super.onBuildFillHttpValue(id, dataContext, propertys);
			propertys.put(mShowStringHttpParamName, dataContext.showString);
		}
	}
	
	/**
	 * Packs the item's start and end times into one JSON object under the item id. In millisecond
	 * mode, integer division truncates, so 90500 becomes 90.
	 */
	public static class TimeFillDataContextHttpValueProvider implements FillDataContextHttpValueProvider{

		private String KeyStart = "start_time",KeyEnd = "end_time";
		private boolean mIsMillseconds;
		
		public TimeFillDataContextHttpValueProvider setHttpKey(String keyStart,String keyEnd){
			KeyStart = keyStart;
			KeyEnd = keyEnd;
			return this;
		}
		
		public TimeFillDataContextHttpValueProvider setIsMillSeconds(boolean is){
			mIsMillseconds = is;
			return this;
		}
		
		@Override
		public void onBuildFillHttpValue(String id, DataContext dataContext,Propertys propertys) {
			long start_time,end_time;
			if(mIsMillseconds){
				start_time = dataContext.start_time / 1000;
				end_time = dataContext.end_time / 1000;
			}else{
				start_time = dataContext.start_time;
				end_time = dataContext.end_time;
			}
			try {
				JSONObject jo = new JSONObject();
				jo.put(KeyStart, start_time);
				jo.put(KeyEnd, end_time);
				propertys.put(id, jo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static interface InfoItemLaunchProvider extends ActivityIdBasePlugin{
		public void onLaunch(InfoItem infoItem, View v, FillActivity activity);
	}
	
	public static class LaunchActivityInfoItemLaunchProvider implements InfoItemLaunchProvider{

		protected Class<? extends Activity> mClazz;
		protected Bundle mBundle;
		protected String mTitle;
		
		public LaunchActivityInfoItemLaunchProvider(Class<? extends Activity> cls) {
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

		@Override
		public void onLaunch(final InfoItem infoItem, View v,FillActivity activity) {
			// Unclickable items are ignored. The bundle is added before the "id" extra, so a
			// same-named key in the bundle is overwritten by the title, or by the item name when
			// no title is set.
			if(infoItem.canClick()){
				Intent intent = new Intent(activity, mClazz);
				if(mBundle != null){
					intent.putExtras(mBundle);
				}
				
				if(TextUtils.isEmpty(mTitle)){
					intent.putExtra("id", infoItem.mName);
				}else{
					intent.putExtra("id", mTitle);
				}
				if(infoItem.mFindResult != null){
					intent.putExtra("data", infoItem.mFindResult);
				}
				// The intercepters see the finished intent before the subclass hook; the request
				// code comes from registerLaunchCode for the item id, so the result can be matched
				// back to the item.
				if(!activity.onInterceptLaunchInfoItem(intent, infoItem)){
					onInterceptLaunchIntent(activity, intent);
					activity.startActivityForResult(intent, activity.registerLaunchCode(infoItem.getId()));
				}
			}
		}
		
		public void onInterceptLaunchIntent(FillActivity activity,Intent intent){
			
		}
	}
	
	public static interface LaunchActivityInfoItemIntercepter extends ActivityIdBasePlugin{
		public boolean onInterceptLaunchActivityInfoItem(Intent intent,InfoItem infoItem);
	}
	
	public static interface OfflineHttpValueProvider extends ActivityIdBasePlugin{
		public void onBuildOfflineHttpValue(String id,DataContext dataContext,Propertys propertys);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode(mFillEventCode)){
			onFillEventCallBack(event);
		}
	}
	
	protected void onFillEventCallBack(Event event){
		
	}

	protected void onBuildHttpValues(HashMap<String, String> values) {
		
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonInfo info) {
		super.onTabButtonClicked(info);
		// The submit button is matched by its string id, which was added in onCreate.
		if(info.getId().equals(getString(R.string.submit))){
			requestSubmit();
		}
	}

	
	@Override
	protected void onHandleCheckInfoItemEmptyEnd(boolean bEmpty) {
		super.onHandleCheckInfoItemEmptyEnd(bEmpty);
		// The submit button's enabled state follows the flag passed in from the empty-field check.
		getTabButtonAdapter().setEnableItem(R.string.submit, bEmpty);
	}

	public void registerFillLaunchProvider(String id, InfoItemLaunchProvider provider){
		registerIdPlugin(id, provider);
	}
	
	/**
	 * Called once per visible item, so the same token is written again for each item. When no
	 * provider is registered, the default one runs only if the item has a find result; each
	 * provider's exception is caught so one item cannot stop the build. The offline providers run
	 * only for type 1 and are not guarded.
	 */
	public void buildHttpValues(String id,InfoItem infoItem,Propertys propertys,int type){
		if(isModify() == false && mFillToken > 0){
			propertys.put("token", mFillToken);
		}
		Collection<FillDataContextHttpValueProvider> plugins = getIdPlugins(id, FillDataContextHttpValueProvider.class);
		if(plugins.isEmpty()){
			if(infoItem.mFindResult != null){
				try {
					new SimpleFillDataContextHttpValueProvider(id).onBuildFillHttpValue(id, infoItem.mFindResult, propertys);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			for(FillDataContextHttpValueProvider plugin : plugins){
				try {
					plugin.onBuildFillHttpValue(id,infoItem.mFindResult, propertys);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if(type == 1){	//离线类型时,通知注册OfflineHttpValueProvider的方法
			Collection<OfflineHttpValueProvider> offlinePlugins = getIdPlugins(id, OfflineHttpValueProvider.class);
			for (OfflineHttpValueProvider plugin : offlinePlugins) {
				plugin.onBuildOfflineHttpValue(id, infoItem.mFindResult, propertys);
			}
		}
		
	}
	
	/**
	 * Subclasses return false to leave the token at 0, so no token param is sent.
	 */
	public boolean useSameToken(){
		return true;
	}
	
}
