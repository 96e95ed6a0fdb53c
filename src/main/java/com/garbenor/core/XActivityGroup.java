/*
 * Base ActivityGroup that hosts child activities and wraps its own content in a screen object that
 * supplies the title bar, progress dialog, fail view and network tip. onCreate builds that screen
 * from attributes a subclass fills in onInitAttribute, then wires the back button, the title-right
 * button and an optional pull-to-refresh list. Refresh work goes through pushRefreshEvent; the
 * event manager reports back through onEventRunEnd, which routes failures to the exception
 * handlers and ends refresh events by hiding or showing the fail view. Activity results,
 * permission results and, when enabled, back presses are forwarded to the current child activity.
 */
package com.garbenor.core;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garbenor.core.http.XHttpException;

import java.lang.reflect.Method;

public class XActivityGroup extends ActivityGroup implements View.OnClickListener , PullToRefreshBase.OnRefreshListener<ListView> , EventManager.OnEventListener{

	protected ActivityScreen mScreen;
	
	protected RelativeLayout mRelativeLayoutTitle;
	protected TextView mTextViewTitle;
	protected View mViewBack;
	protected View mViewTitleRight;
	/**
	 * True between onResume and onPause; error toasts are shown only while it is set.
	 */
	protected boolean mIsResume;
	private PullToRefreshBase<ListView> mRefreshView;
	
	private Event mRefreshEvent;
	private Event mGetAuthEvent;
	
	/**
	 * When set, back presses go to the current child activity instead of this group.
	 */
	protected boolean mDispatchBackPressed;
	
	private LayoutInflater.Factory mLayoutInflateFactory;
	
	private int mViewType;
	
	public XActivityGroup(){
		
	}
	
	public XActivityGroup(boolean singleTop){
		super(singleTop);
	}
	
	public View addImageButtonInTitleRight(int res){
		View v = mScreen.addImageButtonInTitleRight(res);
		v.setOnClickListener(this);
		mViewTitleRight = v;
		return v;
	}
	
	/**
	 * Creates the button only once; later calls return the existing title-right view and ignore
	 * the new text.
	 */
	public View addTextButtonInTitleRight(int text){
		if(mViewTitleRight == null){
			View v = mScreen.addTextButtonInTitleRight(text);
			v.setOnClickListener(this);
			mViewTitleRight = v;
		}
		return mViewTitleRight;
	}
	
	public View getViewTitleRight(){
		return mViewTitleRight;
	}
	
	public int getViewType() {
		return mViewType;
	}
	
	protected void hideFailView(){
		mScreen.hideFailView();
	}
	
	public boolean isGetAuth(){
		return false;
	}
	
	/**
	 * Posts the completion to the refresh view's message queue instead of calling it directly, so
	 * it runs on the UI thread.
	 */
	public void completeRefresh(){
		if(mRefreshView != null){
			mRefreshView.post(new Runnable() {
				@Override
				public void run() {
					mRefreshView.onRefreshComplete();
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity ac = getCurrentActivity();
		if(ac != null){
			try {
				// getDeclaredMethod finds only a method declared on the child's own class, not an
				// inherited one; when none is found the exception is printed and the result is not
				// forwarded.
				Method m = ac.getClass().getDeclaredMethod("onActivityResult", int.class , int.class , Intent.class);
				m.setAccessible(true);
				m.invoke(ac, requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Any exception from the child's or the default back handling ends this group with
		// finish().
		try {
			if(mDispatchBackPressed){
				Activity ac = getCurrentActivity();
				if(ac != null){
					ac.onBackPressed();
					return;
				}
			}
			super.onBackPressed();
		} catch (Exception e) {
			finish();
		}
	}
	
	public BaseScreen getBaseScreen(){
		return mScreen;
	}
	
	@Override
	public Resources getResources(){
		return XUIProvider.getInstance().createResources(super.getResources());
	}

	@Override
	public void onClick(View v) {
		if(v == mViewBack){
			onBackPressed();
		}else if(v == mViewTitleRight){
			onTitleRightButtonClicked(v);
		}
	}
	
	protected void onTitleRightButtonClicked(View v){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so that onCreateView already has the factory for any
		// layout inflated from then on.
		mLayoutInflateFactory = XUIProvider.getInstance().createLayoutInflateFactory(this);
		super.onCreate(savedInstanceState);
		
		ActivityLaunchManager.getInstance().onActivityCreate(this);
		
		BaseActivity.BaseAttribute baseAttribute = new BaseActivity.BaseAttribute();
		// Subclasses fill the attributes here before the screen is built from them.
		onInitAttribute(baseAttribute);
		mScreen = XScreenFactory.wrap(this,baseAttribute);
		mScreen.onCreate();
		
		mRelativeLayoutTitle = mScreen.getViewTitle();
		mTextViewTitle = mScreen.getTextViewTitle();
		mViewBack = mScreen.getButtonBack();
		// The pull-to-refresh list is optional; it stays hidden until a refresh event fails and
		// handleEventFail shows it.
		mRefreshView = (PullToRefreshBase<ListView>) findViewById(com.garbenor.library.R.id.prlv);
		if(mRefreshView != null){
			mRefreshView.setVisibility(View.GONE);
			mRefreshView.setOnRefreshListener(this);
			mRefreshView.setScrollingWhileRefreshingEnabled(true);
		}
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if(mLayoutInflateFactory != null){
			View v = mLayoutInflateFactory.onCreateView(name, context, attrs);
			if(v != null){
				return v;
			}
		}
		return super.onCreateView(name, context, attrs);
	}
	
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityLaunchManager.getInstance().onActivityDestory(this);
		mScreen.onDestory();
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		// A failure without an exception skips the handlers but still reaches onRefreshEventEnd if
		// it is the refresh event.
		if(!event.isSuccess()){
			Exception e = event.getFailException();
			if(e != null){
				onHandleEventException(event,e);
			}
		}
		
		if(event.equals(mRefreshEvent) || event.equals(mGetAuthEvent)){
			onRefreshEventEnd(event);
		}
	}
	
	protected void onHandleEventException(Event event,Exception e){
		if(e instanceof StringIdException){
			onHandleStringIdException(event, (StringIdException)e);
		}else if(e instanceof XHttpException){
			onHandleXHttpException(event, (XHttpException) e);
		}
	}
	
	public void onHandleStringIdException(Event event,StringIdException e){
		ToastManager.getInstance().show(e.getStringId());
	}
	
	protected void onHandleXHttpException(Event event, XHttpException e) {
		if(mIsResume){
			if(!TextUtils.isEmpty(e.getMessage())){
				ToastManager.getInstance().show(e.getMessage());
			}
		}
	}
	
	protected FrameLayout addCoverView(){
		return mScreen.addCoverView();
	}

	protected void onGetAuthSuccess(int requestCode){
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mIsResume = false;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	
	/**
	 * Success hides the refresh list and the fail view, failure hands off to handleEventFail; the
	 * progress dialog from pushRefreshEvent is dismissed either way.
	 */
	public void onRefreshEventEnd(Event event){
		dismissXProgressDialog();
		if(event.isSuccess()){
			if(mRefreshView != null){
				mRefreshView.setVisibility(View.GONE);
			}
			hideFailView();
		}else{
			handleEventFail(event);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Activity ac = getCurrentActivity();
		if(ac != null){
			try {
				Method m = ac.getClass().getDeclaredMethod("onRequestPermissionsResult", int.class , String[].class ,int[].class);
				m.setAccessible(true);
				m.invoke(ac, requestCode, permissions, grantResults);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsResume = true;
	}
	
	/**
	 * Keeps the returned event so onEventRunEnd can tell the refresh result apart from other
	 * events this group listens to.
	 */
	public void pushRefreshEvent(int requestCode,Object...args){
		showXProgressDialog();
		mRefreshEvent = AndroidEventManager.getInstance().pushEventEx(requestCode, this, args);
	}
	
	protected void checkRequestGetAuth(){
		if(isGetAuth()){
			requestGetAuth();
		}
	}
	
	/**
	 * The base version only shows the progress dialog; checkRequestGetAuth calls it only when a
	 * subclass makes isGetAuth return true.
	 */
	protected void requestGetAuth(){
		showXProgressDialog();
	}
	
	public void setIsXProgressFocusable(boolean focusable) {
		mScreen.setIsXProgressFocusable(focusable);
	}
	
	/**
	 * The fail view always appears, but text and toasts need mIsResume. The disconnect string id
	 * shows the network tip instead of text and toast; any other string id sets the fail text and
	 * toasts it; an XHttpException uses its message for both.
	 */
	protected void handleEventFail(Event event){
		if(mRefreshView != null){
			mRefreshView.setVisibility(View.VISIBLE);
		}
		mScreen.showFailView();
		if(mIsResume){
			Exception e = event.getFailException();
			if(e != null){
				if(e instanceof StringIdException){
					StringIdException sie = (StringIdException)e;
					if(sie.getStringId() == com.garbenor.library.R.string.toast_disconnect){
						mScreen.showNetworkErrorTip();
					}else{
						mScreen.setFailText(getString(sie.getStringId()));
						ToastManager.getInstance(this).show(sie.getStringId());
					}
				}else if(e instanceof XHttpException){
					XHttpException sie = (XHttpException)e;
					ToastManager.getInstance(this).show(sie.getMessage());
					mScreen.setFailText(sie.getMessage());
				}
			}
		}
	}
	
	/**
	 * Also stores the type as an int in this activity's own carry-on values under view_type, so
	 * copyContinueTransValue can pass it to screens started from here.
	 */
	public void setViewType(int mViewType) {
		this.mViewType = mViewType;
		ActivityValueTransfer.addContinueTransValue(this, "view_type", this.mViewType);
	}
	
	public void setXProgressText(String text){
		mScreen.setXProgressText(text);
	}
	
	protected void showXProgressDialog(){
		showXProgressDialog(null);
	}
	
	protected void showXProgressDialog(String text){
		mScreen.showXProgressDialog(text);
	}
	
	protected void dismissXProgressDialog(){
		mScreen.dismissXProgressDialog();
	}
	
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
	
	/**
	 * Starts the child under Id through the local activity manager and returns its decor view for
	 * the caller to place; the launch manager is told first, as in startActivityForResult.
	 */
	public View startChildActivity(String Id, Intent intent) {
		ActivityLaunchManager.getInstance().onStartActivity(intent, this);
		return getLocalActivityManager().startActivity(Id, intent).getDecorView();
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		ActivityLaunchManager.getInstance().onStartActivity(intent, this);
		super.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			// Swallow exceptions thrown while dispatching touch events
			return false;
		}
	}
	
	public View getRefreshView() {
		return mRefreshView;
	}
}
