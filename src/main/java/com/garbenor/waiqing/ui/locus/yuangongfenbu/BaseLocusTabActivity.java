/*
 * Tab host activity that shows child activities in a ViewPager, one per registered tab, and shares
 * subordinate location data among them. onCreate builds the tab manager and lets an
 * application-level build listener or a subclass register the tabs. It then adds the tabs, sets
 * their titles and zero counts, and creates the location data manager and the floating search tip,
 * in that order; the listener can override each step. Located subordinates go through the data
 * manager, which routes each one to a tab and calls notifyActivityDataChanged so the tab titles
 * show new counts. Starting and stopping a load clear the data, block clicks, and forward the
 * events to each child page that implements the animate listener.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.core.R;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;
import com.garbenor.waiqing.ui.a.tab.TabLineIndicatorAnimator;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.LookSubordinateViewAnimateListener;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class BaseLocusTabActivity extends TitleTabViewPagerActivityGroup implements	ActivityBasePlugin,
		BaseLocusTabDataListener, LookSubordinatePlugin.LookSubordinateLocationListener,
		LookSubordinatePlugin.SearchSubordinateHttpParamsListener,LookSubordinatePlugin.LookSubordinateViewAnimateListener,
		MapViewMarkerDetailPlugin.MapViewMarkerDetailViewMarginTopCalculate
{
	/**
	 * Only the first BaseLocusTabBuildListener registered with WQApplication is used. When it is
	 * null, every build step falls back to the default hooks.
	 */
	protected BaseLocusTabBuildListener							listener					= null;
	protected LocusTabFloatViewTipPlugin 							searchtip;
	protected BaseSubordinateLocationDataManager 					mSubordinateLocationManager;
	/**
	 * Receives page-selection and data-count events. It holds the tab manager and, from the end of
	 * onCreate, the search tip.
	 */
	protected List<BaseLocusTabPageListener>						mPageSelectedListeners;
	
	private BaseLocusTabManager									childActivityManager;

	/**
	 * False between the start and stop of a loading animation. During that time onClick passes
	 * only the back view.
	 */
	private boolean canClick=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTabWidth(WUtils.dipToPixel(270));
		Collection<BaseLocusTabBuildListener> listens = WQApplication.getManagers(BaseLocusTabBuildListener.class);
		if (listens.size() > 0) {
			listener = listens.iterator().next();
		}
		mViewTitleRight = WUtils.addImageButtonInRight(getBaseScreen(), R.drawable.nav_btn_search, mTabTitle);
		mViewTitleRight.setOnClickListener(this);

		mPageSelectedListeners = new ArrayList<BaseLocusTabPageListener>();

		childActivityManager = createLocusTabManager();

		// Added before the zero-count loop below, so that notifyActivityDataChanged reaches the
		// manager's title handlers.
		mPageSelectedListeners.add(childActivityManager);

		// 初始化ViewPager所需要显示的子Activity
		if (listener == null || !listener.interruptPrePareLocusTab(this, childActivityManager)) {
			onPrePareLocusTabManager(childActivityManager);
		}
		// The manager's LinkedMap keeps insertion order, so tabs appear in the order they were
		// registered.
		for (Map.Entry<Integer, Class<? extends BaseActivity>> entry : childActivityManager.returnChildActivity().entrySet()) {
			addTab(entry.getKey(), entry.getValue());
		}
		
		// 设置ChildActivityManager标题的处理器
		childActivityManager.onInitTabTitleHandler();
		
		// 各子Activity的数据数量初始化为0
		for (Entry<Integer, Class<? extends BaseActivity>> entry : childActivityManager.returnChildActivity().entrySet()) {
			// The handlers were just created, so each tab title now reads 0 above its name.
			notifyActivityDataChanged(entry.getKey(), 0);
		}

		mSubordinateLocationManager = new BaseSubordinateLocationDataManager(this);
		
		// The subclass hook runs only when there is no listener or the listener returns false. The
		// tab and search-tip steps use the same interrupt pattern.
		if (listener == null || !listener.interruptpRrepareSubordinateLocationDataManager(this, mSubordinateLocationManager)) {
			onPrePareSubordinateLocationManager(mSubordinateLocationManager);
		}
		
		mImageViewIndicator.setImageResource(0);
		mImageViewIndicator.setMinimumWidth(WUtils.dipToPixel(36));
		WUtils.setViewLayoutParamsHeight(mImageViewIndicator, WUtils.dipToPixel(2));
		// The indicator spans one tab: the 270 dp title width in pixels divided by the tab count.
		// For example, 540 px across three tabs gives 180 px. At least one tab must be registered,
		// or the division throws.
		setTabIndicatorAnimator(new TabLineIndicatorAnimator(new LocusTabLineAnimatorViewProvider(this,SystemUtils.dipToPixel(this, 270)/childActivityManager.returnChildActivity().size())).addAnimatorView(mImageViewIndicator));

		initViewPager();

		// A listener may supply its own tip plugin. If it returns null, or there is no listener,
		// the default factory is used.
		if(listener!=null)
			searchtip = listener.interruptCreateSubordinateViewTip(this, mSubordinateLocationManager);
		
		if (searchtip == null) {
			searchtip = createSearchSubordinateViewTipPlugin();
		}

		if (listener == null || !listener.interruptSubordinateViewTipHandler(this, searchtip)) {
			onPrePareSubordinateViewTipHandler(searchtip);
		}

		// The tip is attached by hand and added as a page listener last, so it hears page changes
		// after the tab manager.
		searchtip.onAttachActivity(this);
		
		mPageSelectedListeners.add(searchtip);
	}

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = false;
		baseAttribute.mActivityLayoutId = R.layout.locus_realtimereview_activity;
	}

	/**
	 * Override this to supply a manager subclass. It is created before any tab is added.
	 */
	protected BaseLocusTabManager createLocusTabManager(){
		return new BaseLocusTabManager(this,mImageViewIndicator);
	}
	
	protected LocusTabFloatViewTipPlugin createSearchSubordinateViewTipPlugin() {
		return new LocusTabFloatViewTipPlugin(mSubordinateLocationManager);
	}

	// 必现将自己子Activity注册进去
	protected void onPrePareLocusTabManager(BaseLocusTabManager childmanager) {

	}

	// 通知各监听器及实现了BaseLocusTabPageListener的子Activity当前选中的页面
	@Override
	public void onPageSelected(int arg0) {
		super.onPageSelected(arg0);
		// LinkedMap.get(int) returns the key at that index. So each listener receives the tab id
		// of the selected position along with the position itself.
		for (BaseLocusTabPageListener listener : mPageSelectedListeners) {
			listener.onPageSelected(childActivityManager.returnChildActivity().get(arg0), arg0);
		}

		// Child pages are also notified directly. Each is looked up by the text of its tab id's
		// string resource, and a null result is skipped.
		for (Map.Entry<Integer, Class<? extends BaseActivity>> entry : childActivityManager.returnChildActivity().entrySet()) {
			Activity acitivity = getActivity(getString(entry.getKey()));
			if (acitivity != null && acitivity instanceof BaseLocusTabPageListener) {
				((BaseLocusTabPageListener) acitivity).onPageSelected(childActivityManager.returnChildActivity().get(arg0), arg0);
			}
		}
	}

	protected void onPrePareSubordinateLocationManager(BaseSubordinateLocationDataManager manager) {

	}

	protected void onPrePareSubordinateViewTipHandler(LocusTabFloatViewTipPlugin searchSubordinatePlugin) {

	}
	
	/**
	 * Sends a tab's new count to every page listener, which makes the tab manager rewrite that
	 * tab's title.
	 */
	protected void notifyActivityDataChanged(Integer activityid, int dataCount) {
		for (BaseLocusTabPageListener listener : mPageSelectedListeners) {
			listener.onPageDataChanged(activityid, dataCount);
		}
	}

	/**
	 * Adds one located subordinate. The data manager chooses the tab and updates its count.
	 */
	public void locatedSubordinate(SubordinateLocation location) {
		mSubordinateLocationManager.addSubordinateLocation(location);
	}

	@Override
	public void addHttpParams(RequestParams params) {
		this.searchtip.addHttpParams(params);
	}
	
	/**
	 * Empties every tab's list and resets each count to 0. Then it lets the search tip decide
	 * whether to hide, blocks clicks until stopLoadingProgressAnimate, and tells each child page
	 * to clear.
	 */
	public void startLoadingProgressAnimate(){
		for(Entry<Integer,Class<? extends BaseActivity>> entry:this.childActivityManager.returnChildActivity().entrySet()){
			mSubordinateLocationManager.cleanSubordinateLocation(entry.getKey());
		}
		this.searchtip.checkNeedHide();
		canClick=false;
		cleanListViewData();
	}
	
	public void stopLoadingProgressAnimate(){
		// Sends the current page to the search tip again so it can refresh after loading. Then it
		// re-enables clicks and lets each child page show its data.
		this.searchtip.onPageSelected(childActivityManager.returnChildActivity().get(getCurrentPos()), getCurrentPos());
		canClick=true;
		showListViewDataFromParentActivity();
	}


	protected void cleanListViewData(){
		// Walks pages by index rather than by tab id, and reaches only pages that implement the
		// animate listener.
		for(int i=0;i<this.getPageCount();i++){
			Activity mactivity=this.getActivity(i);
			if(mactivity instanceof LookSubordinateViewAnimateListener){
				((LookSubordinateViewAnimateListener) mactivity).startLoadingProgressAnimate();
			}
		}
	}
	
	protected void showListViewDataFromParentActivity(){
		for(int i=0;i<this.getPageCount();i++){
			Activity mactivity=this.getActivity(i);
			if(mactivity instanceof LookSubordinateViewAnimateListener){
				((LookSubordinateViewAnimateListener) mactivity).stopLoadingProgressAnimate();
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		if(this.canClick || this.mViewBack == view)
			super.onClick(view);
	}

	public List<SubordinateLocation> getSubordinateLocation(int subordinateLocationId) {
		return mSubordinateLocationManager.getSubordinateLocation(subordinateLocationId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SubordinateLocation> getSubordinateLocation(String mClass) {
		// Compares the loaded class with each registered page class, and the first match's tab id
		// selects the list. A name that fails to load is logged and skipped, and an empty list
		// results when nothing matches.
		for(Entry<Integer, Class<? extends BaseActivity>> enty:childActivityManager.returnChildActivity().entrySet()){
			try {
				if(enty.getValue().equals(Class.forName(mClass))){
					return getSubordinateLocation(enty.getKey());
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return Collections.emptyList();
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);

		// A listener may return its own intent. Otherwise the default opens
		// LocationSubordinateActivity with department selection on.
		Intent it = null;
		if (listener != null)
			it = listener.interruptSetLunchActivityIntent(this);
		if (it == null) {
			it = new Intent(this, LocationSubordinateActivity.class);
			it.putExtra("departselect", true);
			it.putExtra("name", getString(R.string.locus_realtimereview_searchlocationsubordinate));
		}
		// The tip's current selection travels in the data extra. The tip's request code lets the
		// result come back to it through onActivityResult.
		DataContext dc = new DataContext("");
		dc.object = searchtip.getSelectusers();
		it.putExtra("data", dc);
		startActivityForResult(it, searchtip.getRequestCode());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the tip, whatever its request code.
		searchtip.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Implemented by the tab manager, by the search tip and optionally by child pages. activityid
	 * is the tab id, which is also a string resource id.
	 */
	public interface BaseLocusTabPageListener {
		public void		onPageSelected(Integer activityid, int pos);
		public void		onPageDataChanged(Integer activityid, int dataCount);
	}

	/**
	 * Each interrupt method returns true, or a non-null object, to replace the matching default
	 * step in onCreate or onTitleRightButtonClicked.
	 */
	public interface BaseLocusTabBuildListener extends AppBaseListener {
		public boolean interruptPrePareLocusTab(BaseLocusTabActivity tabactivity, BaseLocusTabManager manager);
		public boolean interruptpRrepareSubordinateLocationDataManager(BaseLocusTabActivity tabactivity,BaseSubordinateLocationDataManager manager);
		public LocusTabFloatViewTipPlugin interruptCreateSubordinateViewTip(BaseLocusTabActivity tabactivity, BaseSubordinateLocationDataManager manager);
		public boolean interruptSubordinateViewTipHandler(BaseLocusTabActivity tabactivity, LocusTabFloatViewTipPlugin searchSubordinatePlugin);
		public Intent interruptSetLunchActivityIntent(Activity activity);
	}

	@Override
	public int calculateMargintop() {
		return searchtip.topMargin();
	}
}
