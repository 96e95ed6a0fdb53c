/*
 * Base activity for picking users and departments from a drilled-down hierarchy. Each level is a
 * LevelInfo that holds a list view and a BaseUserAdapter; levels are kept in mLevelInfos and laid
 * out inside viewContent by a LevelHandler. Clicking a department pushes the level-data event with
 * that department's id. When the event ends, onExecuteEventRunEnd passes the returned list to
 * handleDeptChilds, which fills the root level (empty id) or creates or refills the level after
 * the one holding the clicked department. Selection state lives in a ChooseActivityPlugin, and
 * many steps ask registered plugins first before falling back to overridable defaults.
 */
package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshPlugin;
import com.garbenor.common.pulltorefresh.SimpleAdapterCreator;
import com.garbenor.common.pulltorefresh.SimpleAdapterEmptyChecker;
import com.garbenor.common.pulltorefresh.XPullToRefreshPlugin;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ContentStatusViewProvider;
import com.garbenor.core.Event;
import com.garbenor.core.EventCanceller;
import com.garbenor.core.EventDelegateCanceller;
import com.garbenor.core.R;
import com.garbenor.core.SimpleContentStatusViewProvider;
import com.garbenor.core.XApplication;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.XHttpPagination;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;
import com.garbenor.waiqing.ui.FastSearchPlugin;
import com.garbenor.waiqing.ui.a.dialog.FinishActivityPositiveButtonDialogClickListener;
import com.garbenor.waiqing.ui.a.pulltorefresh.SearchPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 多层级选择基类
 * 左边一个列表，点击部门以后右边的viewContent出现下一层列表
 * 层级数据的事件执行代码由LevelDataEventCodePlugin或onGetExcuteEventCode()提供
 */
public abstract class BaseUserMultiLevelActivity extends BaseActivity 
								implements AdapterView.OnItemClickListener,
								it.sephiroth.android.library.widget.AdapterView.OnItemClickListener,
								View.OnClickListener,
								AbsListView.OnScrollListener,
								ChooseActivityPlugin.ChooseParamProvider<BaseUser>,
								SearchPlugin.SearchInterface{

	/**
	 * Intent extra key read by isDepartSelectable; it only takes effect when the "multichoose"
	 * extra is also true.
	 */
	public final static String Extra_DepartSelect = "departselect";
	
	/**
	 * Width in pixels: the last LeftWidthPlugin's value wins, and 0 falls back to initLeftWidth;
	 * mRightWidth is the screen width minus it, e.g. 1080 - 240 = 840.
	 */
	private int						mLeftWidth;
	private int						mRightWidth;
	protected TabButtonAdapter		mTabButtonAdapter;
	/**
	 * Set through setIsAnimating; while true, department clicks do not open a level and
	 * requestAnimateRemoveLastLevel removes nothing.
	 */
	protected boolean				mIsAnimating;
	
	/**
	 * Ordered from the root at index 0 to the deepest level; level i+1 shows the children of the
	 * department selected in level i.
	 */
	protected List<LevelInfo> mLevelInfos = new ArrayList<LevelInfo>();
	protected ViewGroup mViewContent ;
	protected HListView mHListView;
	protected EditText mEditText;
	
	
	/**
	 * Supplies the left column width in pixels; onCreate calls every such plugin and keeps the
	 * last value.
	 */
	public interface LeftWidthPlugin extends ActivityBasePlugin{
		public int onInitLeftWidth();
	}
	
	/**
	 * Views and data for one level. removeLevelView takes mWrapView out of viewContent, and
	 * mXHttpPagination is the paging state sent with this level's next load-more request;
	 * mWrapView and mViewShadow are not assigned in this class.
	 */
	public static class LevelInfo{
		public View mContentView;
		public BaseUserAdapter mAdapter;
		public View mViewShadow;
		public View mWrapView;
		public ListView mListView;
		public XHttpPagination mXHttpPagination;
		
	}
	
	/**
	 * Selection store behind every choose and remove helper here; it is created in onCreate only
	 * after the optional first level has been added.
	 */
	private ChooseActivityPlugin<BaseUser> mChoosePlugin;
	protected TextView mBtnOK;
	
	protected MultiLevelPullToRefreshPlugin mFirstLevelPullToRefreshPlugin;
	protected SearchPlugin mSearchPlugin;
	
	protected LevelHandler mLevelHandler;
	
	/**
	 * Id of the department whose children were last requested, with null or empty meaning root;
	 * onExecuteEventRunEnd drops replies for other ids and requestLoadMore reuses it.
	 */
	private String mClickDepartId;
	
	/**
	 * 是否在onCreate时添加第一层级，默认添加；任一插件返回false则不添加
	 */
	public interface AddLevelOnCreatePlugin extends ActivityBasePlugin{
		public boolean isAddLevelOnCreate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Registered before super.onCreate, ahead of every plugin added later in this method.
		registerPlugin(new MultiLevelBackLevelActivityPlugin());
		super.onCreate(savedInstanceState);
		mViewContent = (ViewGroup)findViewById(R.id.viewContent);
		for(LeftWidthPlugin plugin : getPlugins(LeftWidthPlugin.class)){
			mLeftWidth = plugin.onInitLeftWidth();
		}
		if(mLeftWidth == 0){
			mLeftWidth = initLeftWidth();
		}
		mRightWidth = XApplication.getScreenWidth() - mLeftWidth;
		
		// Must exist before the first addLevel below, which hands the new level's view to this
		// handler.
		mLevelHandler = onCreateLevelHandler();
		
		// One plugin answering false skips the empty root level; handleDeptChilds then creates it
		// when root data arrives.
		boolean addLevelOnCreate = true;
		for(AddLevelOnCreatePlugin plugin : getPlugins(AddLevelOnCreatePlugin.class)){
			if(plugin.isAddLevelOnCreate() == false){
				addLevelOnCreate = false;
				break;
			}
		}
		if(addLevelOnCreate){
			addLevel(null, new ArrayList<BaseUser>());
		}
		
		// The change listener redraws the last two levels and the search list and refreshes the
		// choose-all label on every selection change.
		registerPlugin(mChoosePlugin = onCreateChooseActivityPlugin());
		registerPlugin(new ChooseActivityPlugin.ChooseChangePlugin<BaseUser>() {
			
			@Override
			public void onChooseChanged(ChooseActivityPlugin<BaseUser> plugin) {
				invalidateListViews();
				updateTitleRightView();
			}
		});
		// Multi-choose shows the chosen bar and OK button, and with image mode off the avatar
		// strip is hidden and the bar gets a plain background; single choose hides both and shows
		// the bottom tab bar if the layout has one.
		if(isMultiChoose()){
			mHListView = (HListView)findViewById(R.id.lvChoose);
			mBtnOK = (TextView)findViewById(R.id.btnOK);
			mBtnOK.setOnClickListener(this);
			
			// The item adapter shows chosen users in mHListView; tapping one reaches the HListView
			// onItemClick, which unselects it.
			registerPlugin(new ChooseItemAdapterActivityPlugin(onCreateItemAdapter()).setHListView(mHListView,mChoosePlugin));
			registerPlugin(new ChooseBtnActivityPlugin<BaseUser>(mBtnOK));
			if(isChooseBarImageMode() == false){
				mHListView.setVisibility(View.GONE);
				View v = findViewById(R.id.viewChoose);
				if(v != null){
					v.setBackgroundResource(R.drawable.tab_bg_110h);
				}
			}
		}else{
			WUtils.hideView(this, R.id.viewChoose);
			WUtils.hideView(this, R.id.btnOK);
			
			View v = findViewById(R.id.hlv);
			if(v != null){
				v.setVisibility(View.VISIBLE);
				mTabButtonAdapter = WUtils.initBottomTabUI(this);
			}
		}
		//没有搜索事件执行代码时隐藏搜索栏,可用getSearchEventCode方法自定义搜索事件执行代码
		if(TextUtils.isEmpty(getSearchEventCode())){
			WUtils.hideView(this, R.id.viewSearchBar);
			WUtils.hideView(this, R.id.viewSearch);
		}else{
			// The search plugin is created only when the layout has the search field, and the
			// FastSearchPlugin below depends on the same field.
			mEditText = (EditText)findViewById(R.id.etSearch);
			if(mEditText != null){
				mSearchPlugin = new SearchPlugin(this).setOnItemClickListener(this);
				registerPlugin(mSearchPlugin);
			}
		}
		
		// The button label switches between choose-all and cancel in updateTitleRightView, and
		// onClick reads that label to choose the action.
		if(isShowChooseAll()){
			View v = addTextButtonInTitleRight(R.string.choose_all);
			v.setOnClickListener(this);
		}
		
		if(mEditText != null){
			registerPlugin(new FastSearchPlugin(this,mEditText));
		}
	}
	
	/**
	 * Adapter for the horizontal chosen strip; override to change its cells.
	 */
	protected ChooseItemAdapter onCreateItemAdapter(){
		return new ChooseItemAdapter();
	}
	
	public boolean isShowChooseAll(){
		return isDepartSelectable();
	}

	/**
	 * Default 80dp left column, used when no LeftWidthPlugin gives a non-zero width.
	 */
	protected int initLeftWidth(){
		return SystemUtils.dipToPixel(this, 80);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Image loading is paused during list scrolls, so it is resumed here in case the activity
		// closes while a scroll is in motion.
		XApplication.resumeImageLoader();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if(mBtnOK != null){
			// Records the OK button's visibility once creation is done, so handleDeptChilds can
			// hide it for an empty root and restore it only if it was visible at this point.
			mBtnOKVisible = mBtnOK.getVisibility() == View.VISIBLE;
		}
		
		// Loads the root level, since isRootLevel treats a null department id as root.
		pushExcuteCodeEvent(null);
	}

	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		// Title comes from the "id" extra; a back button is added only for multi-choose in image
		// mode.
		attribute.mTitleText = getIntent().getStringExtra("id");
		if(isMultiChoose()&&isChooseBarImageMode()){
			attribute.mAddBackButton = true;
		}
		attribute.mActivityLayoutId = R.layout.activity_multilevel;
	}
	
	public boolean isChooseBarImageMode(){
		return true;
	}
	
	public ChooseActivityPlugin<BaseUser> onCreateChooseActivityPlugin(){
		// Parent lookups go through MultiLevelChooseParentProvider, and this activity serves as
		// the choose parameter provider.
		return new ChooseActivityPlugin<BaseUser>().setItemParentProvider(new MultiLevelChooseParentProvider(this)).setChooseParamProvider(this);
	}
	
	@Override
	public View addTextButtonInTitleRight(int ResId){
		if(getBaseScreen().getViewTitleRight() == null){
			return super.addTextButtonInTitleRight(ResId);
		}
		return null;
	}
	
	@Override
	public boolean isMultiChoose(){
		return getIntent().getBooleanExtra("multichoose", false);
	}
	
	@Override
	public boolean isDepartSelectable(){
		// Department selection requires multi-choose; in single choose the extra is ignored.
		if(isMultiChoose()){
			return getIntent().getBooleanExtra(Extra_DepartSelect, false);
		}
		return false;
	}
	
	/**
	 * @see #onGetExcuteEventCode()
	 */
	public final String getExcuteEventCode(){
		// Only the first registered LevelDataEventCodePlugin is read, even if it returns null;
		// onGetExcuteEventCode is used only when none is registered.
		for(LevelDataEventCodePlugin plugin : getPlugins(LevelDataEventCodePlugin.class)){
			return plugin.getLevelDataEventCode();
		}
		return onGetExcuteEventCode();
	}
	
	/**
	 * Null means no level-data event, so pushExcuteCodeEvent does nothing.
	 */
	protected String onGetExcuteEventCode(){
		return null;
	}
	
	@Override
	public boolean isNoItem(BaseUser user){
		return false;
	}
	
	protected void onHandleSingleSelect(){
	}
	
	/**
	 * Search requests reuse the plugin-built parameters of level requests; the typed text is not
	 * added here, and onBuildSearchValues may add keys.
	 */
	@Override
	public HashMap<String, String> buildSearchValues(String text){
		HashMap<String, String> values = buildHttpValues();
		onBuildSearchValues(values);
		return values;
	}
	
	public void onBuildSearchValues(HashMap<String, String> values){};

	/**
	 * Plugin values are put first and onBuildHttpValues runs after, so a subclass value for the
	 * same key replaces the plugin's.
	 */
	public final HashMap<String, String> buildHttpValues(){
		HashMap<String, String> values = new HashMap<String, String>();
		WUtils.buildHttpValuesByPlugin(this, values);
		onBuildHttpValues(values);
		return values;
	}
	
	public void onBuildHttpValues(HashMap<String, String> values){
	}
	
	/**
	 * mRefreshEvent is the latest open-level or root request and mCurrentLoadMoreEvent the latest
	 * load-more; each canceller is replaced together with its event so the previous request of
	 * that kind can be cancelled.
	 */
	private boolean mBtnOKVisible;
	Event mRefreshEvent;
	Event mCurrentLoadMoreEvent;
	EventCanceller mRefreshEventCanceller;
	EventCanceller mLoadMoreEventCanceller;
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only events with the level-data code are handled; search and other events go only to the
		// base class.
		if(event.isEventCode(getExcuteEventCode())){
			onExecuteEventRunEnd(event);
		}
	}
	
	protected void onExecuteEventRunEnd(Event e){
		// Parameter 0 is the department id the request was pushed with, null for root.
		String departId = (String)e.getParamAtIndex(0);
		if(e.isSuccess()){
			// An empty mClickDepartId accepts any reply; otherwise a reply for another department
			// is dropped. Example: click A then B, and A's late reply is ignored because
			// mClickDepartId is B.
			if(TextUtils.isEmpty(mClickDepartId) || mClickDepartId.equals(departId)){
				List<BaseUser> list = e.findReturnParam(List.class);
				HttpPageParam xHttpPagination = e.findReturnParam(HttpPageParam.class);
				// Requests that carried a page parameter (load-more) append rows; open-level and
				// refresh requests replace the list.
				boolean addAll = e.findParam(HttpPageParam.class) != null;
				handleDeptChilds(addAll, departId, list,xHttpPagination);
				
				HttpPageParam param = e.findReturnParam(HttpPageParam.class);
				// When the reply includes paging info, the footer of the root list's endless
				// adapter is shown.
				if(param != null){
					mFirstLevelPullToRefreshPlugin.getEndlessAdapter().showBottomView();
				}
			}
		}
	}
	
	public LevelHandler onCreateLevelHandler(){
		// The first plugin returning a non-null handler wins; otherwise SimpleMultLevelHandler is
		// used.
		for(OnCreateLevelHandlerPlugin plugin : getPlugins(OnCreateLevelHandlerPlugin.class)){
			LevelHandler handler = plugin.onCreateLevelHandler();
			if(handler != null){
				return handler;
			}
		}
		return new SimpleMultLevelHandler();
	}

	protected <T extends BaseUser> void handleDeptChilds(boolean appendAdapter,String departId, Collection<T> collection){
		handleDeptChilds(appendAdapter,departId, collection, null);
	}
	protected <T extends BaseUser> void handleDeptChilds(boolean appendAdapter,String departId, 
			Collection<T> collection,HttpPageParam xHttpPagination){
		
		// Root data fills level 0, creating it if onCreate skipped it; afterwards the OK button is
		// hidden for an empty root list and shown again only if it was visible after creation.
		if(isRootLevel(departId)){
			
			BaseUserMultiLevelActivity.LevelInfo levelInfo = WUtils.getFirstItem(mLevelInfos);
			if(levelInfo == null){
				levelInfo = addLevel(departId, collection);
			}else{
				if(appendAdapter){
					levelInfo.mAdapter.addAll(collection);
				}else{
					updateAdapter(departId, levelInfo.mAdapter, collection);
				}
			}
			mFirstLevelPullToRefreshPlugin.onFirstLoadSuccess();
			
			if(levelInfo != null){
				if(levelInfo.mAdapter.getAllItem().size() > 0){
					if(mBtnOK != null){
						if(mBtnOKVisible){
							mBtnOK.setVisibility(View.VISIBLE);
						}
					}
				}else{
					if(mBtnOK != null){
						mBtnOK.setVisibility(View.INVISIBLE);
					}
				}
			}
		}else if(departId.equals(mClickDepartId)){
				
			// Child data is placed only for the latest clicked department. The loop finds the
			// first level whose adapter maps this id to a department, makes that department the
			// parent of every child, and counts its index; the children go into the next level.
			// Example: found in level 1, so index becomes 2 and level 2 is refilled or created.
			BaseUserMultiLevelActivity.LevelInfo fatherLevelInfo = null;
			int index = 0;
			for(BaseUserMultiLevelActivity.LevelInfo levelInfo : mLevelInfos){
				BaseUser u = levelInfo.mAdapter.mMapIdToDepts.get(departId);
				if(u != null){
					for(BaseUser user : collection){
						user.mParent = u;
					}
					fatherLevelInfo = levelInfo;
					break;
				}else{
					index++;
				}
			}
			if(fatherLevelInfo != null){
				index ++;
				// An existing level at that index is reused; a new one is added only when the
				// levels end at the parent.
				BaseUserMultiLevelActivity.LevelInfo levelInfo = getLevel(index);
				if(levelInfo == null){
					levelInfo = addLevel(departId, collection);
				}else{
					if(appendAdapter){
						levelInfo.mAdapter.addAll(collection);
					}else{
						updateAdapter(departId, levelInfo.mAdapter, collection);
					}
				}
				setHasMore(levelInfo, xHttpPagination);//设置当前层级的加载更多信息
				
				// Marks the clicked department as selected in the parent level, then tells
				// subclasses through onDepartSelected.
				BaseUser depart = fatherLevelInfo.mAdapter.findDepart(departId);
				fatherLevelInfo.mAdapter.setSelectItem(depart);
				onDepartSelected(depart);
			}
		}
	}
	
	/**
	 * Stores the paging state for the next requestLoadMore and, when the list shows an endless
	 * adapter, ends its loading state and allows more only if the page says so; a null page leaves
	 * the adapter untouched.
	 */
	private void setHasMore(BaseUserMultiLevelActivity.LevelInfo levelInfo,HttpPageParam xHttpPagination){
		levelInfo.mXHttpPagination = xHttpPagination;
		if(xHttpPagination != null && levelInfo.mListView != null){
			ListAdapter adapter = levelInfo.mListView.getAdapter();
			if(adapter instanceof XEndlessAdapter){
				XEndlessAdapter endless = (XEndlessAdapter)adapter;
				endless.endLoad();
				endless.setHasMore(xHttpPagination.hasMore());
			}
		}
	}
	
	public BaseUserAdapter getSearchAdapter(){
		return mSearchPlugin != null ? mSearchPlugin.getSearchAdapter() : null;
	}
	
	public SearchPlugin getSearchPlugin(){
		return mSearchPlugin;
	}
	
	protected void onDepartSelected(BaseUser depart){
		
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onXBackPressed() {
		if(handleBackPressed() == false){
			super.onXBackPressed();
		}
	}

	public boolean handleBackPressed(){
		if(searchBack()){
			return true;
		}
		return false;
	}
	
	public List<LevelInfo> getLevelInfos(){
		return mLevelInfos;
	}
	
	public TabButtonAdapter getTabButtonAdapter(){
		return mTabButtonAdapter;
	}
	
	protected boolean searchBack(){
		if(mSearchPlugin != null && mSearchPlugin.isSearchShowing()){
			mSearchPlugin.searchBack();
			return true;
		}
		return false;
	}
	
	public void showSureCancelFillDialog(){
		this.showYesNoDialog(R.string.yes, R.string.no, R.string.dialog_cancel_fill_msg, 
				new FinishActivityPositiveButtonDialogClickListener(this));
	}
	
	/**
	 * Called after a level is added or removed, as long as at least one level remains, once the
	 * last two levels' user display has been set.
	 */
	public interface LevelCountPlugin extends ActivityBasePlugin{
		public void onLevelCountChanged();
	}
	protected void onLevelCountChanged(){
		//最后一层显示人员,倒数第二层不显示人员
		final int levelCount = mLevelInfos.size();
		// Example: with three levels, level 2 is set to show users and level 1 not; level 0 is not
		// touched and keeps the setting it last got.
		if(levelCount > 0){
			getLastLevel().mAdapter.setShowUser(true);
			if(levelCount > 1){
				getLevel(levelCount-2).mAdapter.setShowUser(false);
			}
		}
		
		for(LevelCountPlugin plugin : getPlugins(LevelCountPlugin.class)){
			plugin.onLevelCountChanged();
		}
		
		// The choose-all label follows the new last level.
		updateTitleRightView();
	}
	
	protected final boolean isChooseItem(BaseUser user){
		return mChoosePlugin.isChooseItem(user);
	}

	public String getmClickDepartId() {
		return mClickDepartId;
	}

	public interface OnViewClickPlugin extends ActivityBasePlugin{
		/**
		 * @return 返回 TRUE 表示已处理,不再执行BaseUserMultiLevelActivity的点击处理
		 */
		public boolean onViewClicked(View view);
	}
	
	@Override
	public void onClick(View v) {
		// A plugin returning true stops all default handling below.
		for(OnViewClickPlugin plugin : getPlugins(OnViewClickPlugin.class)){
			if(plugin.onViewClicked(v)){
				return;
			}
		}
		if(v.getId() == R.id.btnOK){
			onOKBtnClick(v);
		}else if(v.getId() == R.id.viewForClick){
			// Row click targets carry their BaseUser as the view tag. A department toggles
			// selection when departments are selectable, otherwise opens its children unless an
			// animation runs; a user toggles in multi-choose or goes to onHandleSingleSelect in
			// single choose.
			BaseUser user = (BaseUser)v.getTag();
			if(user.isDept()){
				if(isDepartSelectable()){
					toggleChooseItem(user);
				}else{
					if(mIsAnimating == false){
						pushExcuteCodeEvent(user.getId());
					}
				}
				
			}else{
				if(isMultiChoose()){
					toggleChooseItem(user);
				}else{
					onHandleSingleSelect();
				}
			}
		}else if(v == getBaseScreen().getViewTitleRight()){
			if(isDepartSelectable()){
				// The label decides the action: choose-all selects the last level, any other text
				// clears it.
				if(getString(R.string.choose_all).equals(((TextView)getBaseScreen().getViewTitleRight()).getText())){
					chooseLastLevelAll();
				}else{
					removeChooseLastLevelAll();
				}
			}
		}
	}
	
	protected void onOKBtnClick(View view){
	}
	
	@Override
	public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
		// Taps in the horizontal chosen strip unselect that user; the trailing add cell yields
		// null and is ignored.
		Object user = parent.getItemAtPosition(position);
		if(user != null && user instanceof BaseUser){
			removeChooseItem((BaseUser)user);
		}
	}

	/**
	 * Returning true consumes the tap before onItemClicked runs.
	 */
	public interface OnMultiLevelItemClickPlugin extends ActivityBasePlugin{
		public boolean onHandleMultiLevelItemClick(BaseUserAdapter adapter,BaseUser u);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object user = parent.getItemAtPosition(position);
		if(user != null && (user instanceof BaseUser) ){
			BaseUser u = (BaseUser)user;
			BaseUserAdapter adapter = null;
			// Taps in search results use the search adapter; level lists carry their
			// BaseUserAdapter as the view tag, set in addLevel.
			if(mSearchPlugin != null && mSearchPlugin.getListView() == parent){
				adapter = mSearchPlugin.getSearchAdapter();
			}
			if(adapter == null){
				adapter = (BaseUserAdapter)parent.getTag();
			}
			
			if(adapter != null){
				for(OnMultiLevelItemClickPlugin plugin : getPlugins(OnMultiLevelItemClickPlugin.class)){
					if(plugin.onHandleMultiLevelItemClick(adapter, u)){
						return;
					}
				}
				onItemClicked(adapter, u);
			}
		}
	}

	protected void onItemClicked(BaseUserAdapter adapter,BaseUser u){
		// Departments open the next level except in search results; users toggle in multi-choose,
		// or in single choose are added and then go to onHandleSingleSelect unless
		// onInterceptSigngleChooseResult returns true.
		if(u.isDept()){
			//搜索列表中的部门不打开子列表
			if(mSearchPlugin == null || adapter != mSearchPlugin.getSearchAdapter()){
				requestOpenNextLevel(u.getId());
			}
		}else{
			if(isMultiChoose()){
				toggleChooseItem(u);
			}else{
				mChoosePlugin.addChooseItem(u);
				if(onInterceptSigngleChooseResult(u) == false){
					onHandleSingleSelect();
				}
			}
		}
	}
	
	public boolean onInterceptSigngleChooseResult(BaseUser choose){
		return false;
	}
	
	public FrameLayout.LayoutParams generateMatchLayoutParams(){
		// -1 is MATCH_PARENT for both width and height.
		return new FrameLayout.LayoutParams(-1, -1);
	}
	
	public int getLeftWidth() {
		return mLeftWidth;
	}

	public int getRightWidth() {
		return mRightWidth;
	}
	
	public ViewGroup getViewContent() {
		return mViewContent;
	}
	
	protected void setNoResultTextId(int resId){
		setNoResultText(getString(resId));
	}
	
	protected void setNoResultText(String text){
		// Applies the same empty text to the root list and the search list, whichever exist.
		if(mFirstLevelPullToRefreshPlugin != null){
			mFirstLevelPullToRefreshPlugin.getContentStatusViewProvider().setNoResultText(text);
		}
		if(mSearchPlugin != null){
			mSearchPlugin.getContentStatusViewProvider().setNoResultText(text);
		}
	}
	
	public LevelInfo findLevel(BaseUser user){
		// Departments and users are looked up by id in separate sets; the first level holding the
		// id is returned, or null.
		if(user.isDept()){
			return findContainDepartIdLevel(user.getId());
		}
		return findContainUserIdLevel(user.getId());
	}
	
	public LevelInfo findContainDepartIdLevel(String departId){
		for(LevelInfo levelInfo : mLevelInfos){
			if(levelInfo.mAdapter.containDept(departId)){
				return levelInfo;
			}
		}
		return null;
	}
	
	public LevelInfo findContainUserIdLevel(String userId){
		for(LevelInfo levelInfo : mLevelInfos){
			if(levelInfo.mAdapter.containUser(userId)){
				return levelInfo;
			}
		}
		return null;
	}

	public void setIsAnimating(boolean isAnimating){
		mIsAnimating = isAnimating;
	}
	
	public boolean isAnimating() {
		return mIsAnimating;
	}

	public LevelHandler getLevelHandler() {
		return mLevelHandler;
	}
	
	/**
	 * The level is added before onLevelCountChanged so it sees the new count, then the handler
	 * places the view.
	 */
	protected final void addLevel(LevelInfo levelInfo){
		mLevelInfos.add(levelInfo);
		onLevelCountChanged();
		mLevelHandler.addLevelView(this,mLevelInfos,levelInfo);
	}
	
	public LevelInfo getLastLevel(){
		return mLevelInfos.size() > 0 ? mLevelInfos.get(mLevelInfos.size() - 1) : null;
	}
	
	public LevelInfo getLevel(int index){
		return WUtils.getItem(index, mLevelInfos);
	}
	
	/**
	 * Compares adapters by identity and returns -1 for one in no level, such as the search
	 * adapter.
	 */
	protected int getLevelIndex(BaseUserAdapter adapter){
		int i = 0;
		for(LevelInfo levelInfo : mLevelInfos){
			if(levelInfo.mAdapter == adapter){
				return i;
			}
			i++;
		}
		return -1;
	}
	
	protected boolean isLastLevel(BaseUserAdapter adapter){
		return getLevelIndex(adapter) == mLevelInfos.size() - 1;
	}
	
	/**
	 * While animating it returns true without removing anything. Otherwise it clears the clicked
	 * id, so a child reply still in flight no longer matches in handleDeptChilds, and returns the
	 * LevelHandler's result.
	 */
	public boolean requestAnimateRemoveLastLevel() {
		if(mIsAnimating){
			return true;
		}
		
		if(mLevelInfos.size() > 0){
			mClickDepartId = null;
			return mLevelHandler.removeLastLevel(this);
		}
		return false;
	}
	public void removeLastLevel() {
		removeLastLevel(false);
	}
	/**
	 * The level leaves mLevelInfos at once; with post true its view removal runs later on the UI
	 * thread. The new last level is then reset.
	 */
	public void removeLastLevel(boolean post){
		if(mLevelInfos.size() > 0){
			final LevelInfo li = mLevelInfos.remove(mLevelInfos.size()-1);
			if(post){
				mViewContent.post(new Runnable() {
					
					@Override
					public void run() {
						removeLevelView(li);
					}
				});
			}else{
				removeLevelView(li);
			}
			fixLastLevelAfterRemove();
		}
	}
	
	/**
	 * Keeps the root level but empties its adapter; every deeper level's view is removed and the
	 * level dropped through the iterator.
	 */
	public void removeAllLevelExludeFirst(){
		Iterator<LevelInfo> it = mLevelInfos.iterator();
		if(it.hasNext()){
			it.next().mAdapter.clear();
		}
		while(it.hasNext()){
			removeLevelView(it.next());
			it.remove();
		}
		fixLastLevelAfterRemove();
	}
	
	public void removeLevelView(LevelInfo li) {
		mViewContent.removeView(li.mWrapView);
	}

	/**
	 * The new last level has no level to its right, so its right margin and shadow are cleared and
	 * its selected department unset.
	 */
	protected void fixLastLevelAfterRemove(){
		LevelInfo last = getLastLevel();
		if(last != null){
			WUtils.setViewMarginRight(last.mWrapView, 0);//重置右边距
			if(last.mViewShadow != null){
				last.mViewShadow.setVisibility(View.GONE);
			}
			last.mAdapter.setSelectItem(null);
			
			onLevelCountChanged();
		}
	}
	/**
	 * Only the last two levels and the search list are redrawn after a selection change; with
	 * fewer levels the missing ones are skipped.
	 */
	public void invalidateListViews(){
		LevelInfo levelInfo = getLevel(mLevelInfos.size() - 1);
		if(levelInfo != null){
			levelInfo.mListView.invalidateViews();
		}
		levelInfo = getLevel(mLevelInfos.size() - 2);
		if(levelInfo != null){
			levelInfo.mListView.invalidateViews();
		}
		if(mSearchPlugin != null){
			mSearchPlugin.invalidateViews();
		}
	}
	
	public void disableRefresh(){
		if(mFirstLevelPullToRefreshPlugin != null){
			mFirstLevelPullToRefreshPlugin.disableRefresh();
		}
	}
	
	/**
	 * Null or empty department id means root.
	 */
	public boolean isRootLevel(String departId){
		return TextUtils.isEmpty(departId);
	}
	
	/**
	 * Builds one level: the user adapter may be wrapped by each LevelAdapterModificationPlugin in
	 * turn and is filled through updateAdapter. Root gets a pull-to-refresh plugin; deeper levels
	 * get a plain ListView with an endless adapter whose load-more calls requestLoadMore for this
	 * level. Returns null when the layout has no viewContent.
	 */
	public final <T extends BaseUser> LevelInfo addLevel(String departId,Collection<T> collection){
		if(mViewContent != null){
			LevelInfo levelInfo = new LevelInfo();
			
			BaseUserAdapter adapter = onCreateUserAdapter();
			BaseAdapter wrapAdapter = adapter;
			for(LevelAdapterModificationPlugin plugin : getPlugins(LevelAdapterModificationPlugin.class)){
				wrapAdapter = plugin.onModificationLevelAdapter(levelInfo,wrapAdapter);
			}
			updateAdapter(departId, adapter, collection);
			onInitBaseUserAdapter(departId, adapter);
			ListView listView;
			if(isRootLevel(departId)){
				// Each root addLevel creates and registers a new plugin and stores it in
				// mFirstLevelPullToRefreshPlugin; its empty check looks at the unwrapped adapter.
				mFirstLevelPullToRefreshPlugin = new MultiLevelPullToRefreshPlugin();
				mFirstLevelPullToRefreshPlugin.setIsCreateRefresh(false);
				mFirstLevelPullToRefreshPlugin.setIsHideViewFirstLoad(true);
				mFirstLevelPullToRefreshPlugin.setAdapterEmptyChecker(new SimpleAdapterEmptyChecker(adapter));
				mFirstLevelPullToRefreshPlugin.setAdapterCreator(new SimpleAdapterCreator(this, onCreateListAdapter(departId, wrapAdapter)));
				
				registerPlugin(mFirstLevelPullToRefreshPlugin);
				listView = mFirstLevelPullToRefreshPlugin.getListView();
				levelInfo.mContentView = mFirstLevelPullToRefreshPlugin.getRefreshView();
			}else{
				listView = new ListView(this);
				levelInfo.mContentView = listView;
				XEndlessAdapter endlessAdapter = new SimpleAdapterCreator(this,onCreateListAdapter(departId, wrapAdapter))
				.onCreateEndlessAdapter(onCreateListAdapter(departId, wrapAdapter));
				endlessAdapter.setOnLoadMoreListener(new XEndlessAdapter.OnLoadMoreListener() {
					
					@Override
					public void onStartLoadMore(XEndlessAdapter adapter) {
						requestLoadMore(levelInfo);
					}
				});
				// The footer starts hidden; setHasMore updates it after each reply for this level.
				endlessAdapter.hideBottomView();
				listView.setAdapter(endlessAdapter);
			}
			WUtils.initListView(listView);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
			levelInfo.mContentView.setBackgroundColor(Color.WHITE);
			levelInfo.mListView = listView;
			levelInfo.mAdapter = adapter;
			// The tag lets onItemClick find the level's BaseUserAdapter even when the list shows a
			// wrapper.
			listView.setTag(adapter);
			
			addLevel(levelInfo);
			return levelInfo;
		}
		
		return null;
	}
	
	protected void onInitBaseUserAdapter(String departId, BaseUserAdapter adapter){
		
	}
	
	protected void onInitFirstLevelPullToRefreshPlugin(){
	}
	
	protected BaseAdapter onCreateListAdapter(String departId,BaseAdapter adapter){
		return adapter;
	}
	
	protected BaseUserAdapter onCreateUserAdapter(){
		
		// The first non-null adapter from a plugin is used; search results get one the same way
		// through createSearchAdapter.
		for(BaseUserAdapterCreatePlugin plugin : getPlugins(BaseUserAdapterCreatePlugin.class)){
			BaseUserAdapter adapter = plugin.onCreateBaseUserAdapter();
			if(adapter != null){
				return adapter;
			}
		}
		return new MultiChooseUserAdapter(this);
	}
	
	/**
	 * Each FilterItemsPlugin receives the previous plugin's output, then the adapter's contents
	 * are replaced wholesale.
	 */
	protected <T extends BaseUser> void updateAdapter(String departId,BaseUserAdapter adapter,Collection<T> collection){
		Collection<T> filterList = collection;
		
		for(FilterItemsPlugin plugin : getPlugins(FilterItemsPlugin.class)){
			filterList = plugin.onFilterItems(filterList);
		}
		adapter.replaceAll(filterList);
		updateTitleRightView();
	}
	
	protected void updateTitleRightView(){
		// Shows cancel when every item in the last level is chosen, else choose-all; an empty last
		// level counts as all chosen.
		if(isDepartSelectable()){
			TextView textView = (TextView)getBaseScreen().getViewTitleRight();
			if(textView != null){
				if(isAllChoose(getLastLevel())){
					textView.setText(R.string.cancel);
				}else{
					textView.setText(R.string.choose_all);
				}
			}
		}
	}
	
	/**
	 * Applied in registration order by updateAdapter, so it filters every replacing fill but not
	 * load-more appends.
	 */
	public interface FilterItemsPlugin<T> extends ActivityBasePlugin{
		public Collection<T> onFilterItems(Collection<T> items);
	}
	
	public void chooseLastLevelAll(){
		// If the first row has a parent department, that parent is chosen instead of each row;
		// root rows have no parent, so each is chosen one by one.
		if(isDepartSelectable()){
			LevelInfo levelInfo = getLastLevel();
			if(levelInfo != null && levelInfo.mAdapter.getCount() > 0){
				BaseUser parent = ((BaseUser)levelInfo.mAdapter.getItem(0)).mParent;
				if(parent != null){
					addChooseItem(parent);
				}else{
					for(BaseUser u : levelInfo.mAdapter.getAllItem()){
						addChooseItem(u);
					}
				}
			}
		}
	}
	
	public void removeChooseLastLevelAll(){
		// Mirrors chooseLastLevelAll: removes the parent when it is chosen, else each row.
		if(isDepartSelectable()){
			LevelInfo levelInfo = getLastLevel();
			if(levelInfo != null && levelInfo.mAdapter.getCount() > 0){
				BaseUser parent = ((BaseUser)levelInfo.mAdapter.getItem(0)).mParent;
				if(parent != null && isChooseItem(parent)){
					removeChooseItem(parent);
				}else{
					for(BaseUser u : levelInfo.mAdapter.getAllItem()){
						removeChooseItem(u);
					}
				}
			}
		}
	}
	
	/**
	 * A null level gives false; a level with no items gives true.
	 */
	public boolean isAllChoose(LevelInfo levelInfo){
		if(levelInfo != null){
			for(BaseUser u : levelInfo.mAdapter.getAllItem()){
				if(isChooseItem(u) == false){
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	protected final void toggleChooseItem(BaseUser user){
		mChoosePlugin.toggleChooseItem(user);
	}
	
	protected final boolean hasNoItem(){
		return mChoosePlugin.hasNoItem();
	}
	
	protected final void addChooseItem(BaseUser user){
		mChoosePlugin.addChooseItem(user);
	}
	
	public final boolean isChild(BaseUser child,BaseUser parent){
		return mChoosePlugin.isChild(child, parent);
	}
	
	protected final void addNoItem(BaseUser us) {
		mChoosePlugin.addNoItem(us);
	}
	
	protected final void removeChooseItem(BaseUser user){
		mChoosePlugin.removeChooseItem(user);
	}
	
	protected final void removeAllChoose(){
		mChoosePlugin.removeAllChoose();
	}

	public final int getChooseItemCount(){
		return mChoosePlugin.getChooseCount();
	}

	public final Collection<BaseUser> getChooseItems(){
		return mChoosePlugin.getChooseItems();
	}

	protected void handleInputData(){
		// Seeds the selection from the caller's input. A List payload is copied, and items of
		// another class are rebuilt as getItemClass from a JSON with uid and name, keeping their
		// department flag and parent; otherwise comma-separated ids and names are paired. Items
		// that fail to build are skipped.
		DataContext data = WUtils.getInputFindResult(this);
		if(data != null){
			List<BaseUser> addList = new ArrayList<BaseUser>();
			if(data.object != null && data.object instanceof List){
				List<?> objects = (List<?>)data.object;
				for(Object obj : objects){
					BaseUser us = (BaseUser)obj;
					if(us.getClass().equals(getItemClass())){
						addList.add(us);
					}else{
						JSONObject param = new JSONObject();
						try {
							param.put("uid", us.getId());
							param.put("name", us.getName());
							us = (BaseUser) JsonParseUtils.buildObject(getItemClass(), param);
							us.setIsDept(((BaseUser)obj).isDept());
							us.mParent = ((BaseUser)obj).mParent;
							addList.add(us);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			}else{
				String ids = data.getId();
				String names = data.showString;
				if(!TextUtils.isEmpty(ids) && !TextUtils.isEmpty(names)){
					// Example: ids "1,2" with names "A,B" give items (1, A) and (2, B); an id with
					// no matching name raises an index error inside the try and is skipped.
					String[] idArr = ids.split(",");
					String[] nameArr = names.split(",");
					if(idArr != null && idArr.length > 0){
						Class<?> clazz = getItemClass();
						if(clazz != null){
							for(int i = 0;i<idArr.length;i++){
								JSONObject param = new JSONObject();
								try {
									param.put("uid", idArr[i]);
									param.put("name", nameArr[i]);
									BaseUser us = (BaseUser) JsonParseUtils.buildObject(clazz, param);
									addList.add(us);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						}
					}
				}
			}
			addAllChoose(addList);
		}
	}
	public void addAllChoose(Collection<? extends BaseUser> list){
		mChoosePlugin.addAllChoose(list);
	}
	
	protected void handleChooseResult() {
		handleChooseResult(false);
	}
	
	protected void handleChooseResult(boolean showLevelName) {
		// Finishes only when something is chosen or the caller sets "can_choose_empty"; otherwise
		// nothing happens.
		if(getIntent().getBooleanExtra("can_choose_empty", false) /*可选择空*/
				|| mChoosePlugin.getChooseCount() > 0){
			buildResultDatasAndFinish(showLevelName);
		}
	}
	
	protected void handleChooseResultWithHandleNoItem(){
		// When a no-item entry is chosen, the result is only its name with an empty id, skipping
		// the normal id list.
		if(hasNoItem()){
			BaseUser o = null;
			for(BaseUser us : mChoosePlugin.getChooseItems()){
				if(isNoItem(us)){
					o = us;
					break;
				}
			}
			Intent intent = new Intent();
			DataContext data = new DataContext("",o.getName());
			intent.putExtra("result", data);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else{
			handleChooseResult();
		}
	}
	
	/**
	 * Copies the caller's extras into the result, then joins chosen ids and names (or level names)
	 * with commas and cuts the trailing comma. Example: users 5 and 7 named A and B give ids "5,7"
	 * and names "A,B", with the list in data.object; nothing chosen gives an empty id.
	 */
	protected void buildResultDatasAndFinish(boolean showLevelName) {
		Intent intent = new Intent();
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			intent.putExtras(extra);
		}

		StringBuffer sbId = new StringBuffer();
		StringBuffer sbName = new StringBuffer();
		if(showLevelName){
			for(BaseUser u : mChoosePlugin.getChooseItems()){
				sbId.append(u.getId());
				sbId.append(",");
				sbName.append(u.getLevelName());
				sbName.append(",");
			}
		}else{
			for(BaseUser u : mChoosePlugin.getChooseItems()){
				sbId.append(u.getId());
				sbId.append(",");
				sbName.append(u.getName());
				sbName.append(",");
			}
		}
		
		if(sbId.length() > 0){
			String result = sbId.substring(0, sbId.length() - 1);
			String resultName = sbName.substring(0, sbName.length() - 1);
			DataContext data = new DataContext(result,resultName);
			data.object = new ArrayList<BaseUser>(mChoosePlugin.getChooseItems());
			intent.putExtra("result", data);
			setResult(Activity.RESULT_OK, intent);
		}else{
			DataContext data = new DataContext("");
			intent.putExtra("result", data);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	public void requestOpenNextLevel(String departId){
		// Ignored during an animation; a running load-more is cancelled before the new level
		// request is pushed.
		if(mIsAnimating == false){
			cancelLoadMore();
			pushExcuteCodeEvent(departId);
		}
	}
	
	public void requestLoadMore(LevelInfo levelInfo){
		requestLoadMore(mClickDepartId,levelInfo);
	}
	/**
	 * Sets mClickDepartId so onExecuteEventRunEnd accepts the reply, and sends the level's page
	 * state as parameter 1 so the rows are appended.
	 */
	public void requestLoadMore(String departId,LevelInfo levelInfo){
		cancelLoadMore();
		mClickDepartId = departId;
		mCurrentLoadMoreEvent = pushEventNoProgress(getExcuteEventCode(), new Object[]{departId,levelInfo.mXHttpPagination,buildHttpValues()});
		mLoadMoreEventCanceller = new EventDelegateCanceller(mCurrentLoadMoreEvent);
	}
	public void cancelLoadMore(){
		// Only the latest load-more is tracked, and its canceller is always assigned together with
		// it.
		if(mCurrentLoadMoreEvent != null){
			mLoadMoreEventCanceller.cancelEvent(mCurrentLoadMoreEvent);
		}
	}
	
	public final void pushExcuteCodeEvent(String departId){
		// Does nothing without an event code. Otherwise records the department, cancels the
		// previous open or refresh request and pushes {departId, http values}; for root it also
		// swaps the pull-to-refresh plugin's pending events for this one.
		String eventCode = getExcuteEventCode();
		if(TextUtils.isEmpty(eventCode) == false){
			mClickDepartId = departId;
			
			if(mRefreshEventCanceller != null){
				mRefreshEventCanceller.cancelEvent(mRefreshEvent);
			}
			mRefreshEvent = pushEvent(eventCode, new Object[]{departId,buildHttpValues()});
			mRefreshEventCanceller = new EventDelegateCanceller(mRefreshEvent);
			if(isRootLevel(departId) && mFirstLevelPullToRefreshPlugin != null){
				mFirstLevelPullToRefreshPlugin.cancelLoadMore();
				//取消原来的下拉刷新
				mFirstLevelPullToRefreshPlugin.clearRefreshEvents();
				mFirstLevelPullToRefreshPlugin.addRefreshEvent(mRefreshEvent);
			}
		}
	}
	
	@Override
	public String getSearchEventCode() {
		// Null hides the search bar in onCreate; a subclass returns a code to turn search on.
		return null;
	}

	@Override
	public BaseUserAdapter createSearchAdapter() {
		return onCreateUserAdapter();
	}
	
	/**
	 * Class that handleInputData builds or converts items into.
	 */
	public abstract Class<?> getItemClass();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses during any scroll motion and resumes once the list is idle.
		if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			XApplication.pauseImageLoader();
		}else{
			XApplication.resumeImageLoader();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * Level request runner: parameter 0 (the department id, null for root) is sent under
	 * mDepartIdHttpKey along with the params from buildParams.
	 */
	public static class SimpleMultiLevelHttpRunner extends SimpleGetListRunner{

		private String mDepartIdHttpKey = "dept_id";
		public SimpleMultiLevelHttpRunner(String url, Class<?> clazz) {
			super(url, clazz);
		}
		
		public SimpleMultiLevelHttpRunner setDepartIdHttpKey(String key){
			mDepartIdHttpKey = key;
			return this;
		}
		
		@Override
		public void onEventRun(Event event) throws Exception {
			String departid = (String)event.getParamAtIndex(0);
			RequestParams params = buildParams(event);
			params.add(mDepartIdHttpKey, departid);
			request(params, event);
		}
	}
	
	/**
	 * Search runner: parameter 0 is the search text, sent under mSearchHttpKey along with the
	 * params from buildParams.
	 */
	public static class SimpleSearchHttpRunner extends SimpleGetListRunner{

		private String mSearchHttpKey = "search";
		
		public SimpleSearchHttpRunner(String url, Class<?> clazz) {
			super(url, clazz);
		}
		
		public SimpleSearchHttpRunner setSearchHttpKey(String key) {
			mSearchHttpKey = key;
			return this;
		}

		@Override
		public void onEventRun(Event event) throws Exception {
			String search = (String)event.getParamAtIndex(0);
			RequestParams params = buildParams(event);
			params.add(mSearchHttpKey, search);
			request(params, event);
		}
	}
	
	/**
	 * Adds one trailing cell past the chosen items: getCount is one more than the items and
	 * getItem returns null there. Example: two chosen users give three cells, the last drawn as a
	 * dashed add icon.
	 */
	public static class ChooseItemAdapter extends SetBaseAdapter<BaseUser>{
		@Override
		public Object getItem(int position) {
			return position == super.getCount() ? null : super.getItem(position);
		}
		@Override
		public int getCount() {
			return super.getCount() + 1;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_horizontal_choose_item);
			}
			ImageView iv = (ImageView)convertView.findViewById(R.id.ivAvatar);
			if(position == super.getCount()){
				iv.setImageResource(R.drawable.mychat_add_dashed);
				VCardProvider.getInstance().setAvatar(iv, null);
			}else{
				BaseUser user = (BaseUser)getItem(position);
				//部门头像逻辑
				if(user.isDept()){
					VCardProvider.getInstance().setAvatar(iv, null);
					iv.setImageResource(R.drawable.default_contacts_organization);
				}else{
					// Users without an avatar URL get their vCard avatar by id; with a URL the
					// image is loaded directly with the default user picture as fallback.
					if(TextUtils.isEmpty(user.avatar)){
						VCardProvider.getInstance().setAvatar(iv, user.getId());
					}else{
						VCardProvider.getInstance().setAvatar(iv, null);
						XApplication.setBitmap(iv, user.avatar, R.drawable.avatar_user);
					}
				}
			}
			return convertView;
		}
		
	}
	
	/**
	 * Root-level list plugin: pull-down re-pushes the root request, and load-more pushes the same
	 * event code with a null department via pushEventLoad.
	 */
	public static class MultiLevelPullToRefreshPlugin extends XPullToRefreshPlugin<BaseUserMultiLevelActivity> implements PullToRefreshPlugin.PullToRefreshListener{
		
		public MultiLevelPullToRefreshPlugin(){
			super();
			mAddFooter = false;
			setIsScrollToFirstItemWhenClickTitle(false);
		}
		
		@Override
		protected ListView onCreateListView() {
			mRefreshView = (PullToRefreshListView)SystemUtils.inflate(mActivity, R.layout.pulltorefresh);
			mRefreshView.setOnRefreshListener(this);
			mRefreshView.setScrollingWhileRefreshingEnabled(true);
			setPullToRefreshListener(this);
			return mRefreshView.getRefreshableView();
		}
		
		

		@Override
		protected ContentStatusViewProvider onCreateContentStatusViewProvider() {
			// Status views are not added to any container; the fail and no-result views instead
			// become the pull-to-refresh list's empty view.
			return new SimpleContentStatusViewProvider(mActivity){
				@Override
				public void addContentView(View view, FrameLayout.LayoutParams params) {
				}
				
				@Override
				public void showFailView() {
					super.showFailView();
					MultiLevelPullToRefreshPlugin.this.mRefreshView.setEmptyView(mViewFail);
				}
				
				@Override
				public void showNoResultView() {
					super.showNoResultView();
					MultiLevelPullToRefreshPlugin.this.mRefreshView.setEmptyView(mViewNoResult);
				}
			};
		}

		@Override
		public void onPullDownToRefresh() {
			// Reloads the root through pushExcuteCodeEvent, which also registers the new event
			// with this plugin.
			mActivity.pushExcuteCodeEvent(null);
		}

		@Override
		public void onPullUpToRefresh() {
			
		}

		@Override
		public void onStartLoadMore(XEndlessAdapter adapter) {
			pushEventLoad(mActivity.getExcuteEventCode(), new Object[]{null,mActivity.buildHttpValues()});
		}

	}
	
	/**
	 * The first non-null adapter returned by these plugins is used for every level and for search.
	 */
	public interface BaseUserAdapterCreatePlugin extends ActivityBasePlugin{
		public BaseUserAdapter onCreateBaseUserAdapter();
	}
	
	/**
	 * The first non-null handler returned by these plugins replaces SimpleMultLevelHandler.
	 */
	public interface OnCreateLevelHandlerPlugin extends ActivityBasePlugin{
		public LevelHandler onCreateLevelHandler();
	}
	
	/**
	 * Supplies the event code for every root, level and load-more request; only the first
	 * registered plugin is read.
	 */
	public interface LevelDataEventCodePlugin extends ActivityBasePlugin{
		public String getLevelDataEventCode();
	}
	
	/**
	 * Each plugin may wrap the adapter the list shows; the unwrapped BaseUserAdapter stays in
	 * LevelInfo.mAdapter.
	 */
	public interface LevelAdapterModificationPlugin extends ActivityBasePlugin{
		public BaseAdapter onModificationLevelAdapter(LevelInfo levelInfo,BaseAdapter baseAdapter);
	}
	
	/**
	 * Places and removes level views: the activity adds a level to mLevelInfos before
	 * addLevelView, and requestAnimateRemoveLastLevel returns removeLastLevel's result.
	 */
	public interface LevelHandler{
		public void addLevelView(BaseUserMultiLevelActivity activity,List<LevelInfo> levelInfos,LevelInfo newLevelInfo);
		public boolean removeLastLevel(BaseUserMultiLevelActivity activity);
	}
}
