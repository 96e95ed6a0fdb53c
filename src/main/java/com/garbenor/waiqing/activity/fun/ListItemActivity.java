/*
 * A base list screen that shows up to three sections in one pull-to-refresh list: an optional add
 * button, an optional hideable draft section, and the section of items loaded from the server.
 * Loads send the event code from getLoadEventCode with the http values from buildHttpValues; a
 * refresh replaces the set adapter's items and a bottom load appends to them. Registered plugins
 * can set the title, wrap adapters, supply drafts, handle deletion and edit the bundles sent to
 * the fill screen. onCreate dereferences mSetAdapter once super.onCreate returns, so
 * onCreateAdapter must have set it by then. Drafts are gathered on a background thread and added
 * on the main thread.
 */
package com.garbenor.waiqing.activity.fun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.CheckNoResultItemObserver;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimpleAdapterEmptyChecker;
import com.garbenor.compat.WindowCompat;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.core.BaseScreen;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager.OnEventListener;
import com.garbenor.core.IDObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapper;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.NoResultTextProvider;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsGroup;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsManager;
import com.garbenor.waiqing.ui.a.customfields.CustomFieldsPullToRefreshPlugin;
import com.garbenor.waiqing.ui.a.draft.DraftManager;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.LookType;
import com.garbenor.waiqing.ui.a.filteritem.LookType.MeLookType;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.viewbuilder.AdapterUpdaterCreator;
import com.garbenor.waiqing.ui.offline.OfflineManager;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import net.tsz.afinal.FinalActivity;

/**
 * E is the item type of the server section; click and edit handlers cast list items to E without a
 * check.
 */
public abstract class ListItemActivity<E> extends PullToRefreshActivity 
								implements FindReceiver,LookTypeReceiver,OnClickListener{
	
	/**
	 * Boolean intent extra; when true, onCreate hides the add section, if one was created.
	 */
	public static final String Extra_HideAddBtn = "hide_add_btn";
	
	/**
	 * Each plugin is called in onCreate, only when the screen has a title; if none of them sets
	 * text, the function name is used.
	 */
	public interface SetTitlePlugin extends ActivityBasePlugin{
		
		public void onSetTitle(TextView textViewTitle);
	}
	
	/**
	 * deleteItem asks these plugins in turn and stops at the first one that returns true.
	 */
	public interface DeleteDataPlugin extends ActivityBasePlugin{
		
		public boolean onDeleteData(IDObject data);
	}
	
	/**
	 * Each plugin wraps the result of the previous one; only the last wrapper goes into the list,
	 * while mDraftAdapter keeps the unwrapped adapter.
	 */
	public interface DraftAdapterWrapPlugin extends ActivityBasePlugin{
		
		public BaseAdapter onWrapDraftAdapter(BaseAdapter adapter);
	}
	
	/**
	 * Wrapped the same way as drafts; mSetAdapter stays the inner adapter, so replaceAll and
	 * addAll act on it beneath any wrappers.
	 */
	public interface SetAdapterWrapPlugin extends ActivityBasePlugin{
		
		public BaseAdapter onWrapSetAdapter(BaseAdapter adapter);
	}
	
	/**
	 * Called on the background thread in loadDraft; a null result is skipped.
	 */
	public interface LoadDraftActivityPlugin extends ActivityBasePlugin{
		
		public Collection<? extends BaseItem> onLoadDraft();
	}
	
	/**
	 * A single plugin returning false stops onPostCreate from loading drafts.
	 */
	public interface OnDraftPerspectiveActivityPlugin extends ActivityBasePlugin{
		
		public boolean onCheckUseDraft();
	}
	
	/**
	 * Every plugin edits the bundle before the onInitLaunchFillActivityBundle hook runs.
	 */
	public interface LaunchFillActivityBundlePlugin extends ActivityBasePlugin{
		
		public void onHandleLaunchFillActivityBundle(Bundle bundle);
	}
	
	/**
	 * These run on the draft bundle before it goes through launchFillActivityClass, where the
	 * LaunchFillActivityBundlePlugin plugins also run.
	 */
	public interface LaunchDraftFillActivityBundlePlugin extends ActivityBasePlugin{
		
		public void onHandleLaunchDraftFillActivityBundle(Bundle bundle);
	}
	
	/**
	 * The first plugin that returns a non-empty code wins over onGetLoadEventCode.
	 */
	public interface GetLoadEventCodeActivityPlugin extends ActivityBasePlugin{
		
		public String onGetLoadEventCode();
	}
	
	public ListItemActivity(){
		// Made in the constructor so it exists before onCreateAdapter adds the draft section to it
		// and before onCreate passes it to the refresh plugin.
		mAdapterEmptyChecker = new SimpleAdapterEmptyChecker();
	}
	
	protected SetBaseAdapter mDraftAdapter;
	protected HideableAdapter mAddAdapter;
	protected SetBaseAdapter<E> mSetAdapter;
	/**
	 * Starts as the "me" look type; setLookType falls back to the same type when given null.
	 */
	protected LookType mLookType = new MeLookType();
	
	/**
	 * The draft section as it appears in the list; updateDraftAdapter toggles its visibility.
	 * onCreateAdapter sets it in the same branch that keeps a non-null mDraftAdapter.
	 */
	private HideableAdapterWrapper mDraftHideable;
	private TabButtonAdapter mTabButtonAdapter;
	private NoResultTextProvider mNoResultTextProvider;
	private SimpleAdapterEmptyChecker mAdapterEmptyChecker;
	/**
	 * Empty until loadDraft's background task replaces it with the cached definitions;
	 * getCustomFields returns it for drafts.
	 */
	private List<CustomFields> mDraftCustomFields = Collections.emptyList();
	/**
	 * Null until the custom fields event ends and its returned group is stored here.
	 */
	private List<CustomFields> mCustomFields;
	private AddAdapterCreator mAddAdapterCreator;
	private AdapterUpdaterCreator mAdapterUpdaterCreator;
	
	private List<FilterItem> mFilterItems = new ArrayList<FilterItem>();
	/**
	 * Makes buildHttpValues create the filter items only on its first call.
	 */
	private boolean mFilterItemsCreated;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowCompat.setSystemUiVisibility(this);
		// The refresh plugin uses this checker, with the adapters added to it, for its no-result
		// check.
		mPullToRefreshPlugin.setAdapterEmptyChecker(mAdapterEmptyChecker);
		// mAddAdapter comes from onCreateAdapter; the hide extra matters only when an add section
		// exists.
		if(this.mAddAdapter != null){
			if(getIntent().getBooleanExtra(Extra_HideAddBtn, false)){
				this.mAddAdapter.setIsShow(false);
			}
		}
		updateAddAdapter();
		if(getBaseScreen().hasTitle()){
			for(SetTitlePlugin plugin : getPlugins(SetTitlePlugin.class)){
				plugin.onSetTitle(mTextViewTitle);
			}
			// Fallback title when no plugin set any text.
			if(TextUtils.isEmpty(mTextViewTitle.getText())){
				mTextViewTitle.setText(FunUtils.getFunName(this));
			}
		}else{
			// With no title bar, the refresh view's top margin is cleared.
			WUtils.setViewMarginTop(getRefreshView(), 0);
		}
		// Null filter values mean only the look type decides whether drafts show.
		updateDraftAdapter(null);
		
		// Changes to the server items trigger the no-result check, and the checker also counts
		// this adapter.
		mSetAdapter.registerItemObserver(new CheckNoResultItemObserver(mPullToRefreshPlugin));
		mAdapterEmptyChecker.addCheckAdapter(this.mSetAdapter);

		if(mSetAdapter instanceof SimpleItemAdapter){
			((SimpleItemAdapter)mSetAdapter).setActivity(this);
		}
		// The instanceof test already rules out null.
		if(mDraftAdapter != null && mDraftAdapter instanceof SimpleItemAdapter){
			((SimpleItemAdapter)mDraftAdapter).setActivity(this);
		}
		setNoResultText(buildNoResultText());
	}
	
	@Override
	protected void onInitPullToRefreshPlugin() {
		super.onInitPullToRefreshPlugin();
		if(isListCustomFields()){
			// Registered only when isListCustomFields is true; the definitions returned by the
			// event are stored for getCustomFields.
			registerPlugin(new CustomFieldsPullToRefreshPlugin(new OnEventListener() {
				
				@Override
				public void onEventRunEnd(Event event) {
					CustomFieldsGroup group = event.findReturnParam(CustomFieldsGroup.class);
					mCustomFields = group.mCustomFields;
				}
			}));
			// Adds the fixed parameter is_ext_value=1 to the list's requests.
			registerPlugin(new SimpleHttpParamActivityPlugin("is_ext_value", "1"));
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		// The title comes from the intent's "title" extra.
		attribute.mTitleText = getIntent().getStringExtra("title");
		// The layout with the tab button bar is used only when the screen has a title.
		if(attribute.mHasTitle){
			attribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
		}else{
			attribute.mActivityLayoutId = R.layout.pulltorefresh;
		}
	}
	
	/**
	 * A null or empty text means the default add section is not created.
	 */
	protected abstract String getAddAdapterText();
	
	public boolean isListCustomFields(){
		return false;
	}
	
	public SimpleAdapterEmptyChecker getAdapterEmptyChecker(){
		return mAdapterEmptyChecker;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		// Sections are added in order: add button, drafts, server items.
		SectionAdapter adapter = new SectionAdapter();
		mAddAdapter = onCreateAddAdapter();
		if(mAddAdapter != null){
			adapter.addSection(mAddAdapter);
		}
		
		mDraftAdapter = onCreateDraftAdapter();
		if(mDraftAdapter != null){
			BaseAdapter draftAdapter = mDraftAdapter;
			for(DraftAdapterWrapPlugin plugin : getPlugins(DraftAdapterWrapPlugin.class)){
				draftAdapter = plugin.onWrapDraftAdapter(draftAdapter);
			}
			mDraftHideable = new HideableAdapterWrapper(draftAdapter);
			mAdapterEmptyChecker.addCheckAdapter(mDraftHideable);
			adapter.addSection(mDraftHideable);
		}
		
		// Kept unwrapped in mSetAdapter; only the wrapped adapter is placed in the list.
		BaseAdapter setAdapter = mSetAdapter = onCreateSetAdapter();
		for(SetAdapterWrapPlugin plugin : getPlugins(SetAdapterWrapPlugin.class)){
			setAdapter = plugin.onWrapSetAdapter(setAdapter);
		}
		adapter.addSection(setAdapter);
		return adapter;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if(mDraftAdapter != null){
			// Every plugin is asked; one false is enough to turn drafts off.
			boolean useDraft = true;
			for(OnDraftPerspectiveActivityPlugin plugin : getPlugins(OnDraftPerspectiveActivityPlugin.class)){
				if(plugin.onCheckUseDraft() == false){
					useDraft = false;
				}
			}
			if(useDraft){
				// Registered before loadDraft so that adding the drafts triggers the no-result
				// check.
				mDraftAdapter.registerItemObserver(new CheckNoResultItemObserver(mPullToRefreshPlugin));
				loadDraft();
			}
		}
	}

	protected SetBaseAdapter onCreateDraftAdapter(){
		return null;
	}
	
	protected abstract SetBaseAdapter<E> onCreateSetAdapter();
	
	protected HideableAdapter onCreateAddAdapter(){
		// A creator set through setAddAdapterCreator replaces the default add button entirely.
		if(mAddAdapterCreator != null){
			return mAddAdapterCreator.onCreateAddAdapter(this);
		}
		String text = getAddAdapterText();
		if(TextUtils.isEmpty(text)){	// 没有文本也不显示加号
			return null;
		}
		AddAdapter adapter = new AddAdapter(this, text);
		// Clicks reach this activity's onClick, which reacts only to R.id.btnFill.
		adapter.mConvertView.findViewById(R.id.btnFill).setOnClickListener(this);
		return adapter;
	}
	
	public void setAddAdapterCreator(AddAdapterCreator creator){
		mAddAdapterCreator = creator;
	}
	
	public interface AddAdapterCreator{
		
		public HideableAdapter onCreateAddAdapter(ListItemActivity<?> activity);
	}
	
	protected static class AddAdapter extends HideableAdapter{
		
		/**
		 * One view inflated in the constructor and returned for every position, whatever
		 * convertView holds.
		 */
		View mConvertView;
		
		public AddAdapter(Context context,String strAdd){
			mConvertView = SystemUtils.inflate(context, R.layout.adapter_simple_addbtn);
			TextView tv = (TextView)mConvertView.findViewById(R.id.tvAdd);
			tv.setText(strAdd);
			FinalActivity.initInjectedView(context, mConvertView);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mConvertView;
		}
	}
	
	public HideableAdapter getAddAdapter(){
		return mAddAdapter;
	}
	
	public SetBaseAdapter<E> getSetAdapter(){
		return mSetAdapter;
	}
	
	public SetBaseAdapter getDraftAdapter(){
		return mDraftAdapter;
	}
	
	public LookType getLookType(){
		return mLookType;
	}
	
	/**
	 * Example: if the first plugin returns "" and the second returns "list", the result is "list";
	 * if no plugin gives a code, the subclass supplies it.
	 */
	public final String getLoadEventCode(){
		for(GetLoadEventCodeActivityPlugin plugin : getPlugins(GetLoadEventCodeActivityPlugin.class)){
			String code = plugin.onGetLoadEventCode();
			if(TextUtils.isEmpty(code) == false){
				return code;
			}
		}
		return onGetLoadEventCode();
	}
	
	public abstract String onGetLoadEventCode();

	public void setNoResultTextProvider(NoResultTextProvider provider){
		mNoResultTextProvider = provider;
	}
	
	/**
	 * A provider set through setNoResultTextProvider takes precedence over onBuildNoResultText.
	 */
	public final CharSequence buildNoResultText(){
		if(mNoResultTextProvider != null){
			return mNoResultTextProvider.onBuildNoResultText(this);
		}
		return onBuildNoResultText();
	}
	
	/**
	 * Builds the no_result_prefix string followed by a title: this screen's own title, or the
	 * title of the host's screen when hosted in a PerspectiveTabActivity. Returns null when no
	 * title view is available.
	 */
	protected CharSequence onBuildNoResultText(){
		Activity parent = getParent();
		if(parent == null){
			if(mTextViewTitle != null){
				return getString(R.string.no_result_prefix) + mTextViewTitle.getText();
			}
		}else if(parent instanceof PerspectiveTabActivity){
			BaseScreen screen = ((PerspectiveTabActivity)parent).getBaseScreen();
			if(screen != null && screen.getTextViewTitle() != null){
				return getString(R.string.no_result_prefix) + screen.getTextViewTitle().getText();
			}
		}else{
			if(mTextViewTitle != null){
				return getString(R.string.no_result_prefix) + mTextViewTitle.getText();
			}
		}
		return null;
	}
	
	/**
	 * Built on first use and reused after that.
	 */
	public TabButtonAdapter getTabButtonAdapter(){
		if(mTabButtonAdapter == null){
			mTabButtonAdapter = WUtils.initBottomTabUI(this);
		}
		return mTabButtonAdapter;
	}
	
	protected String getFunctionName(){
		return FunUtils.getFunName(this);
	}
	
	/**
	 * The clicked view's tag must hold the IDObject to delete.
	 */
	public void setDeleteClickListener(View view){
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteItem((IDObject)v.getTag());
			}
		});
	}
	
	/**
	 * The view's tag must hold an item of type E; the cast is unchecked.
	 */
	public void setEditClickListener(View view){
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestModifyItem((E)v.getTag());
			}
		});
	}
	
	/**
	 * If no plugin returns true, nothing is deleted.
	 */
	public void deleteItem(IDObject data){
		for(DeleteDataPlugin plugin : getPlugins(DeleteDataPlugin.class)){
			if(plugin.onDeleteData(data)){
				break;
			}
		}
	}
	
	public final String getParentFunId(){
		return WUtils.getParentFunId(this);
	}
	
	@SuppressWarnings("unchecked")
	public Class<E> getItemClass(){
		// Reads E from the subclass's generic declaration of ListItemActivity.
		return (Class<E>) SystemUtils.getSingleGenericClass(getClass(), ListItemActivity.class);
	}
	
	/**
	 * Drafts show only when no filter except the look range has a selected id and the look type
	 * includes "me". Example: {look_range, status with id "3"} hides them; {look_range} alone
	 * leaves it to mLookType.isContainMe(). A no-result check follows either way.
	 */
	protected void updateDraftAdapter(HashMap<String, DataContext> datacontexts){
		if(mDraftAdapter != null){
			boolean isLookMe = true;
			if(datacontexts != null){
				for(Entry<String, DataContext> entry : datacontexts.entrySet()){
					// The look-range entry is skipped; within this method it matters only through
					// mLookType.isContainMe().
					if(entry.getKey().equals(getString(R.string.look_range))){
						continue;
					}
					DataContext dc = entry.getValue();
					if(dc != null && TextUtils.isEmpty(dc.getId()) == false){
						isLookMe = false;
						break;
					}
				}
			}
			if(isLookMe){
				mDraftHideable.setIsShow(mLookType.isContainMe());
			}else{
				mDraftHideable.setIsShow(false);
			}
			checkNoResult();
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Before each launch through this method, stores the current look type under "look_type"
		// with ActivityValueTransfer.
		ActivityValueTransfer.addContinueTransValue(this, "look_type", mLookType);
		super.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void setLookType(LookType lookType) {
		// Null becomes a new "me" look type, so mLookType never becomes null here.
		mLookType = lookType == null ? new MeLookType() : lookType;
	}

	@Override
	public boolean isSyncPlugin() {
		return true;
	}
	
	/**
	 * True when no filter item has changed, including when none were created.
	 */
	public boolean isFindInitValues(){
		for(FilterItem item : mFilterItems){
			if(item.isChanged()){
				return false;
			}
		}
		return true;
	}
	
	protected Class<?> getFillActivityClass(){
		return FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getFillActivityClass();
	}
	
	protected void onInitLaunchFillActivityBundle(Bundle bundle){
		
	}
	
	public final void launchFillActivityClass(){
		launchFillActivityClass(new Bundle());
	}
	
	/**
	 * Does nothing when no fill class is configured; the bundle plugins and the hook run only when
	 * a launch happens.
	 */
	public final void launchFillActivityClass(Bundle bundle){
		Class<?> clazz = getFillActivityClass();
		if(clazz != null){
			initLaunchFillActivityBundle(bundle);
			SystemUtils.launchActivity(this, clazz, bundle);
		}
	}
	
	public final void initLaunchFillActivityBundle(Bundle bundle){
		for(LaunchFillActivityBundlePlugin plugin : getPlugins(LaunchFillActivityBundlePlugin.class)){
			plugin.onHandleLaunchFillActivityBundle(bundle);
		}
		onInitLaunchFillActivityBundle(bundle);
	}
	
	protected Class<?> getDetailActivityClass(){
		return FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getDetailActivityClass();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		try{
			if(launchDraftOrOfflineModify((E)item) == false){
				launchDetailActivity((E)item);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Online items that are not drafts open the fill screen with the item under "data".
	 */
	public void requestModifyItem(E item){
		if(launchDraftOrOfflineModify(item) == false){
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", (Serializable)item);
			launchFillActivityClass(bundle);
		}
	}
	
	/**
	 * Returns true when it handled the item: always for drafts, and always in offline mode, even
	 * when the item is uploading and nothing opens. In offline mode the item must be an IDObject.
	 */
	public boolean launchDraftOrOfflineModify(E item){
		if(item instanceof BaseItem){
			BaseItem bi = (BaseItem)item;
			if(bi.isDraft()){
				launchDraftFillActivity(bi);
				return true;
			}
		}
		if(WUtils.isOfflineMode(this)){
			String uid = ((IDObject)item).getId();
			if(OfflineManager.getInstance().isDataUploading(getParentFunId(),uid) == false){
				onLaunchOfflineModifyActivity(item);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Checks the upload state again, so an item being uploaded is not opened from this method
	 * either.
	 */
	protected void onLaunchOfflineModifyActivity(E item){
		String uid = ((IDObject)item).getId();
		if(OfflineManager.getInstance().isDataUploading(getParentFunId(),uid) == false){
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", (Serializable)item);
			launchFillActivityClass(bundle);
		}
	}
	
	/**
	 * The draft goes under "draft" rather than "data".
	 */
	public void launchDraftFillActivity(BaseItem item){
		Bundle bundle = new Bundle();
		bundle.putSerializable("draft", item);
		for(LaunchDraftFillActivityBundlePlugin plugin : getPlugins(LaunchDraftFillActivityBundlePlugin.class)){
			plugin.onHandleLaunchDraftFillActivityBundle(bundle);
		}
		launchFillActivityClass(bundle);
	}
	
	protected void launchDetailActivity(E item){
		Intent intent = getDetailActivityIntent(item);
		if(intent != null){
			startActivity(intent);
		}
	}
	
	/**
	 * Returns null when no detail class is configured, so launchDetailActivity then does nothing.
	 */
	protected Intent getDetailActivityIntent(E item){
		Class<?> clazz = getDetailActivityClass();
		if(clazz != null){
			Intent intent = new Intent(this, clazz);
			intent.putExtra("data", (Serializable)item);
			return intent;
		}
		return null;
	}
	
	/**
	 * Refresh and load-more send the same event code and parameters; only the handling of the
	 * result differs.
	 */
	public void onPullDownToRefresh() {
		pushEventRefresh(getLoadEventCode(),buildHttpValues());
	}
	
	public void onStartLoadMore(XEndlessAdapter adapter) {
		pushEventLoad(getLoadEventCode(),buildHttpValues());
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		if(event.isSuccess()){
			// The returned list replaces all server items.
			mSetAdapter.replaceAll(event.findReturnParam(List.class));
		}
	}
	
	@Override
	public void onBottomLoadEventEnd(Event event) {
		super.onBottomLoadEventEnd(event);
		if(event.isSuccess()){
			// The returned page is appended after the items already shown.
			mSetAdapter.addAll(event.findReturnParam(List.class));
		}
	}
	
	public void onBuildHttpValues(HashMap<String, String> values){
		
	}
	
	/**
	 * The first call creates the filter items, and only when useFilterItem is true. Plugins then
	 * supply the values, and onBuildHttpValues can change the map last.
	 */
	public final HashMap<String,String> buildHttpValues(){
		if(mFilterItemsCreated == false){
			mFilterItemsCreated = true;
			if(useFilterItem()){
				ListFilterItemsCreator creator = new ListFilterItemsCreatorImpl(this);
				mFilterItems.addAll(creator.createListFilterItems());
			}
		}
		HashMap<String, String> map = WUtils.buildHttpValuesByPlugin(this);
		onBuildHttpValues(map);
		return map;
	}
	
	@SuppressWarnings("unchecked")
	public <Item, Adapter> AdapterUpdaterCreator<Item, Adapter> getAdapterUpdaterCreator() {
		return mAdapterUpdaterCreator;
	}

	public void setAdapterUpdaterCreator(AdapterUpdaterCreator<?, ?> adapterUpdaterCreator) {
		this.mAdapterUpdaterCreator = adapterUpdaterCreator;
	}

	/**
	 * Drafts use the cached field definitions. Server items with no ext_field_value return
	 * ext_field as is. Otherwise ext_field is filled once from mCustomFields copies holding the
	 * item's values, and those copies are returned. mCustomFields must already be loaded by then,
	 * or the loop throws.
	 */
	public List<CustomFields> getCustomFields(BaseItem item){
		if(item.isDraft()){
			return mDraftCustomFields;
		}
		if(item.ext_field_value == null){
			if(item.ext_field == null){
				return Collections.emptyList();
			}
			return item.ext_field;
		}
		if(WUtils.isCollectionEmpty(item.ext_field)){
			List<CustomFields> list = new ArrayList<CustomFields>();
			for(CustomFields customFields : mCustomFields){
				try {
					// Each definition is copied through its JSON form, so setting val never
					// touches the shared entry in mCustomFields; a copy that fails is left out.
					CustomFields cfs = new CustomFields(WUtils.itemToJsonObject(customFields));
					// Example: a definition named size, with ext_field_value holding size as 10,
					// gives a copy whose val is "10".
					cfs.val = item.ext_field_value.getStringValue(customFields.name);
					list.add(cfs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			item.ext_field = list;
		}
		return item.ext_field;
	}
	
	/**
	 * Filter items are used only when this activity has a parent activity.
	 */
	public boolean useFilterItem(){
		return getParent() != null;
	}
	
	@Override
	public List<FilterItem> getAllFilterItems() {
		return mFilterItems;
	}
	
	/**
	 * Order matters: the add section is updated, then the filter values set draft visibility, and
	 * then the reload starts.
	 */
	public void refresh(HashMap<String,DataContext> allFilterValue){
		updateAddAdapter();
		updateDraftAdapter(allFilterValue);
		startRefresh();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnFill){
			onAddViewClicked();
		}
	}
	
	protected void onAddViewClicked(){
		launchFillActivityClass();
	}
	
	/**
	 * Empty hook called from onCreate and from refresh.
	 */
	protected void updateAddAdapter(){
		
	}
	
	/**
	 * onPreLoadDrafts runs first on the calling thread. The background task then reads the cached
	 * field definitions and collects drafts from the plugins and then from onLoadDraft. The result
	 * is posted to the main thread, because Android views may only be changed there.
	 */
	public final void loadDraft(){
		DraftManager.getInstance().onPreLoadDrafts(this, mDraftAdapter);
		XApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				mDraftCustomFields = CustomFieldsManager.getInstance().
						getCacheCustomFields(WUtils.getFunId(ListItemActivity.this));
				final Collection<BaseItem> list = new ArrayList<BaseItem>();
				for(LoadDraftActivityPlugin plugin : getPlugins(LoadDraftActivityPlugin.class)){
					Collection<? extends BaseItem> drafts = plugin.onLoadDraft();
					if(drafts != null){
						list.addAll(drafts);
					}
				}
				
				Collection<? extends BaseItem> drafts = onLoadDraft();
				if(drafts != null){
					list.addAll(drafts);
				}
				
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
					@Override
					public void run() {
						// Appends the combined list, with plugin drafts before those from
						// onLoadDraft.
						mDraftAdapter.addAll(list);
					}
				});
			}
		});
	}
	
	/**
	 * By default, drafts come from DraftManager for this activity.
	 */
	protected Collection<? extends BaseItem> onLoadDraft(){
		return DraftManager.getInstance().loadDrafts(this);
	}
}
