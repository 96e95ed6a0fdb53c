/*
 * Hosts one child activity inside the viewContent container and starts it only after an auth
 * request succeeds. onCreate resolves the child class through onInitTab, getSubActivityClass and
 * initTab, then calls requestGetAuth. onGetAuthSuccess clears the container and starts the child
 * with the host's own extras plus hastitle and fun_id. An optional bottom HListView of tab buttons
 * survives these swaps, and its clicks reach onTabButtonClicked. Whether auth has been obtained is
 * inferred from the view at index 0 of the container, where setChildTab always inserts the child.
 */
package com.garbenor.waiqing.activity.fun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.EventManager;
import com.garbenor.core.R;
import com.garbenor.im.ui.simpleimpl.OnChildViewClickListener;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.XActivityGroup;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionInfo;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import it.sephiroth.android.library.widget.HListView;

public class PerspectiveTabActivity extends XActivityGroup implements EventManager.OnEventListener,OnChildViewClickListener{

	/**
	 * Intent extra holding a fully qualified class name, used only when the function configuration
	 * names no list activity class.
	 */
	public static final String Extra_SubClass = "extra_subclass";

	/**
	 * Local activity id of the current child, equal to its intent's toString(); getCurrentActivity
	 * looks the child up by it.
	 */
	protected String mTabActivityId;
	protected HListView mTabListView;
	protected TabButtonAdapter mTabAdapter;
	
	/**
	 * Set by initTab; while it stays null, onGetAuthSuccess adds no child, for example when no
	 * FunctionInfo exists for the function id.
	 */
	protected Class<?> mTabClass;
	private Class<?> mFindClass;
	
	private ViewGroup mViewContent;

	public PerspectiveTabActivity(){}
	
	public PerspectiveTabActivity(boolean isFeatureNoTitle) {
		super(isFeatureNoTitle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mViewContent = (ViewGroup) findViewById(R.id.viewContent);
		
		onInitTab(WQApplication.isLeader());
		
		requestGetAuth();
	}
	
	@Override
	protected final void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = true;
		ba.mActivityLayoutId = R.layout.activity_perspectivetab;
	}

	public void hideTitle(){
		mTextViewTitle.setVisibility(View.GONE);
		WUtils.setViewMarginTop(mViewContent, 0);
		WUtils.setViewMarginTop(getRefreshView(), 0);
	}
	
	/**
	 * A non-empty title extra wins over the function name; without FunctionInfo only that extra
	 * can set the title, and no tab class is chosen.
	 */
	protected void onInitTab(boolean isLeader){
		final String strFunId = getFunctionId();
		FunctionInfo fi = WQApplication.getFunctionInfo(strFunId);
		String name = getIntent().getStringExtra("title");
		if(fi != null){
			if(TextUtils.isEmpty(name)){
				mTextViewTitle.setText(FunUtils.getFunName(PerspectiveTabActivity.this));
			}else{
				mTextViewTitle.setText(name);
			}
			Class<?> cls = getSubActivityClass(fi);
			if(cls != null){
				initTab(cls, isLeader);
			}
		}else{
			if(!TextUtils.isEmpty(name)){
				mTextViewTitle.setText(name);
			}
		}
	}
	
	/**
	 * The configured list activity class takes priority. If extra_subclass is missing,
	 * Class.forName(null) throws NullPointerException, which is caught alongside
	 * ClassNotFoundException, so the result is null and no tab is initialised.
	 */
	public Class<?> getSubActivityClass(FunctionInfo fi){
		Class<?> cls;
		cls = fi.getFunctionConfiguration().getListActivityClass();
		if(cls != null){
			return cls;
		}

		try {
			cls = Class.forName(getIntent().getStringExtra(Extra_SubClass));
		} catch (ClassNotFoundException | NullPointerException e) {
			e.printStackTrace();
			return null;
		}
		return cls;
	}
	
	public void setFindClass(Class<?> c){
		mFindClass = c;
	}
	
	public Class<?> getFindClass(){
		// Resolved lazily from the function configuration on first use and cached; setFindClass
		// replaces the cached value.
		if(mFindClass == null){
			FunctionInfo fi = WQApplication.getFunctionInfo(getFunctionId());
			mFindClass = fi.getFunctionConfiguration().getFindActivityClass();
		}
		return mFindClass;
	}
	
	protected void initTab(Class<?> c,boolean isLeader) {
		mTabClass = c;
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// The find screen opens only once a child activity occupies index 0, not while the
		// container is empty or holds just the tab bar.
		if(isAuthGeted()){
			onShowFindActivity();
		}
	}
	
	protected void onShowFindActivity(){}
	
	@Override
	public Activity getCurrentActivity() {
		return getLocalActivityManager().getActivity(mTabActivityId);
	}
	
	/**
	 * Returns false for an empty container, and false when index 0 is the tab bar, meaning no
	 * child activity has been inserted ahead of it yet.
	 */
	protected boolean isAuthGeted(){
		final View view = mViewContent.getChildAt(0);
		if(view == null){
			return false;
		}
		return !(view instanceof HListView);
	}

	/**
	 * The tab bar is pinned to the bottom of viewContent at the tab_btn_bg_height dimension, and
	 * its adapter starts with a back item.
	 */
	protected void addTabButtonView(){
		final int height = getResources().getDimensionPixelSize(R.dimen.tab_btn_bg_height);
		mTabListView = (HListView) SystemUtils.inflate(this, R.layout.tabbutton_listview);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mViewContent.addView(mTabListView,rllp);
		
		mTabAdapter = new TabButtonAdapter(this, mTabListView);
		mTabAdapter.addBackItem();
		mTabAdapter.setOnChildViewClickListener(this);
		mTabListView.setAdapter(mTabAdapter);
	}
	
	@Override
	public void onChildViewClicked(BaseAdapter ba, Object obj, int pos,
			View v) {
		// Only TabButtonInfo payloads are forwarded; clicks carrying any other object are ignored.
		if(obj != null && (obj instanceof TabButtonAdapter.TabButtonInfo)){
			onTabButtonClicked((TabButtonAdapter.TabButtonInfo)obj);
		}
	}
	
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo info){
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requestGetAuth();
		completeRefresh();
	}
	
	/**
	 * Each successful auth clears the previous child activity before adding another one.
	 */
	@Override
	protected void onGetAuthSuccess(int result) {
		super.onGetAuthSuccess(result);
		// With no tab class, the container is left untouched even though auth succeeded.
		if(mTabClass == null){
			return;
		}
		clearActivitys();
		
		Intent intent = new Intent(this, mTabClass);
		setChildTab(intent);
		
		initUI();
	}
	
	protected void initUI(){}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvFail){
			// The tvFail view retries the auth request; every other click goes to the base
			// handler.
			requestGetAuth();
		}else{
			super.onClick(v);
		}
	}
	
	protected void setChildTab(Intent intent) {
		// Extras are copied first so that the hastitle and fun_id values added next override any
		// same-named values from the host intent.
		intent.putExtras(getIntent());//把我的参数携带过去
		addPublicExtras(intent);//再次添加一些共有的参数
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// The child is laid out above the view with id hlv and inserted at index 0, which is the
		// position isAuthGeted inspects.
		rllp.addRule(RelativeLayout.ABOVE, R.id.hlv);
		mViewContent.addView(startChildActivity(intent.toString(), intent),0,rllp);
		
		mTabActivityId = intent.toString();
	}
	
	/**
	 * If the last child is the tab bar, only the views before it are removed. For example, with 2
	 * children and the bar last, removeViews(0, 1) drops just the child activity's view. All local
	 * activities are destroyed in either case.
	 */
	protected void clearActivitys(){
		int count = mViewContent.getChildCount();
		if(count > 0){
			if(mViewContent.getChildAt(count - 1) instanceof HListView){
				mViewContent.removeViews(0, count - 1);
			}else{
				mViewContent.removeAllViews();
			}
		}
		getLocalActivityManager().removeAllActivities();
	}
	
	protected void addPublicExtras(Intent intent){
		intent.putExtra("hastitle", false);
		intent.putExtra("fun_id", getFunctionId());
	}
}
