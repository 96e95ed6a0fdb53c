/*
 * Base activity group that builds a screen wrapper from attributes supplied by subclasses,
 * optionally adds a sliding menu through SlidingActivityHelper, and shows event results in a
 * pull-to-refresh list and a fail view. pushRefreshEvent and requestGetAuth show a progress dialog
 * and push an event with this group as listener. onEventRunEnd routes the ended event to
 * onRefreshEventEnd, which dismisses the dialog and then either hides the fail view or shows it
 * with error text. A successful auth event passes its view type through checkViewType before it is
 * stored and onGetAuthSuccess is called. The sliding helper must exist before onCreate and
 * setContentView run for it to get a behind view and register the content.
 */
package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.garbenor.core.ActivityLaunchManager;
import com.garbenor.core.ActivityScreen;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.core.BaseScreen;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager.OnEventListener;
import com.garbenor.core.R;
import com.garbenor.core.StringIdException;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.XScreenFactory;
import com.garbenor.core.XUIProvider;
import com.garbenor.core.http.XHttpException;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DestroyListener;
import com.garbenor.waiqing.Destroyable;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.fun.FindActivityParent;
import com.garbenor.waiqing.activity.fun.FindActivityParentShower;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.model.Auth;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class XActivityGroup extends ActivityGroup implements OnClickListener,
										Destroyable,OnEventListener,FindActivityParent,OnRefreshListener<ListView>{
	
	/**
	 * When true and there is no sliding helper, onBackPressed hands the back press to the current
	 * child activity.
	 */
	protected boolean mDispatchBackPressed;
	
	/**
	 * Consulted first in onCreateView; it stays null until onCreate runs.
	 */
	private LayoutInflater.Factory mLayoutInflateFactory;
	
	/**
	 * Created in onCreate, so the methods that delegate to it must not be called before then.
	 */
	protected ActivityScreen mScreen;
	
	protected RelativeLayout mRelativeLayoutTitle;
	protected TextView mTextViewTitle;
	protected View mViewBack,mViewTitleRight;
	
	/**
	 * True between onResume and onPause; handleEventFail only sets error text and shows toasts
	 * while it is true.
	 */
	protected boolean mIsResume;
	
	/**
	 * Null unless createSlidingActivityHelper ran; every sliding-menu method checks it and does
	 * nothing or returns null without it.
	 */
	protected SlidingActivityHelper mHelper;
	
	/**
	 * The layout's R.id.prlv view, or null. It is hidden at create, shown on a failed event and
	 * hidden again on success.
	 */
	private PullToRefreshBase<ListView> mRefreshView;
	/**
	 * Created lazily; notified in onDestroy in the order the listeners were added.
	 */
	private List<DestroyListener> mDestoryListeners;
	
	/**
	 * Only the most recently pushed refresh event is kept, so an earlier one that ends later
	 * matches neither field and is ignored.
	 */
	private Event mRefreshEvent;
	private Event mGetAuthEvent;
	/**
	 * Defaults to 0 and changes only through setViewType.
	 */
	private int mViewType;
	
	private FindStyle mFindStyle;
	/**
	 * Set only by createSlidingActivityHelper, so the find methods do nothing without a sliding
	 * helper.
	 */
	private FindActivityParentShower mFindActivityShower;
	
	public XActivityGroup(){
		
	}
	
	public XActivityGroup(boolean singleActivityMode){
		super(singleActivityMode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate so it is already in place for views inflated from then on.
		mLayoutInflateFactory = XUIProvider.getInstance().createLayoutInflateFactory(this);
		
		super.onCreate(savedInstanceState);
		
		ActivityLaunchManager.getInstance().onActivityCreate(this);
		
		// Subclasses fill the attributes in the onInitAttribute hook before XScreenFactory.wrap
		// builds the screen from them.
		BaseAttribute baseAttribute = new BaseAttribute();
		onInitAttribute(baseAttribute);
		mScreen = XScreenFactory.wrap(this, baseAttribute);
		mScreen.onCreate();	
		mRelativeLayoutTitle = mScreen.getViewTitle();
		mTextViewTitle = mScreen.getTextViewTitle();
		mViewBack = mScreen.getButtonBack();
		// Gives the sliding menu an empty behind view, which a subclass can replace through
		// setBehindContentView.
		if(mHelper != null){
			setBehindContentView(new View(this));
		}
		// Goes through this class's findViewById, so it also searches the helper's views when a
		// helper exists.
		mRefreshView = (PullToRefreshBase<ListView>) findViewById(R.id.prlv);
		if(mRefreshView != null){
			mRefreshView.setVisibility(View.GONE);
			mRefreshView.setOnRefreshListener(this);
			mRefreshView.setScrollingWhileRefreshingEnabled(true);
		}
	}
	
	@Override
	public void addDestroyListener(DestroyListener l) {
		// Null is ignored, but a listener added twice is kept twice and notified twice.
		if(l == null){
			return;
		}
		if(mDestoryListeners == null){
			mDestoryListeners = new ArrayList<DestroyListener>();
		}
		mDestoryListeners.add(l);
	}
	
	@Override
	protected void onDestroy() {
		// Runs the super call, then the launch manager, then the screen, and only then the
		// listeners, each of which receives this group.
		super.onDestroy();
		ActivityLaunchManager.getInstance().onActivityDestory(this);
		mScreen.onDestory();
		if(mDestoryListeners != null){
			for(DestroyListener destroyListener:mDestoryListeners){
				destroyListener.onDestroy(this);
			}
		}
	}
	
	public View getRefreshView(){
		return mRefreshView;
	}
	
	@Override
	public Resources getResources() {
		// Each call wraps the base resources again through XUIProvider.
		return XUIProvider.getInstance().createResources(super.getResources());
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// A view from the factory wins; a null result falls back to default inflation.
		if(mLayoutInflateFactory != null){
			View view = mLayoutInflateFactory.onCreateView(name, context, attrs);
			if(view != null){
				return view;
			}
		}
		return super.onCreateView(name, context, attrs);
	}
	
	public BaseScreen getBaseScreen(){
		return mScreen;
	}
	
	/**
	 * 解决有的时候触屏崩溃的问题
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any exception thrown during dispatch is swallowed, and the event is then reported as not
		// handled.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * A second call before the first ends replaces the stored event, so only the newer one is
	 * routed to onRefreshEventEnd.
	 */
	public void pushRefreshEvent(int eventCode,Object...param){
		showXProgressDialog();
		mRefreshEvent = AndroidEventManager.getInstance().pushEventEx(eventCode, this, param);
	}
	
	public void pushRefreshEvent(String eventCode,Object...param){
		showXProgressDialog();
		mRefreshEvent = AndroidEventManager.getInstance().pushEventEx(eventCode, this, param);
	}
	
	public void completeRefresh(){
		if(mRefreshView != null){
			// Posted so onRefreshComplete runs on the view's UI thread whatever thread calls
			// completeRefresh.
			mRefreshView.post(new Runnable() {
				@Override
				public void run() {
					mRefreshView.onRefreshComplete();
				}
			});
		}
	}
	
	/**
	 * 启动子Activity,会计入ActivityLaunchManager
	 */
	public View startChildActivity(String id, Intent intent) {
		// The intent is reported to the launch manager first; the child's decor view is returned
		// so the caller can put it into its own layout.
		ActivityLaunchManager.getInstance().onStartActivity(intent, this);
		return getLocalActivityManager().startActivity(id, intent).getDecorView();
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		// Ended events other than the stored refresh and auth events are ignored; the auth event
		// also goes through onRefreshEventEnd so its dialog is dismissed.
		if(event.equals(mRefreshEvent)){
			onRefreshEventEnd(event);
		}else if(event.equals(mGetAuthEvent)){
			onRefreshEventEnd(event);
			if(event.isSuccess()){
				handleViewType(event.findReturnParam(Auth.class).getViewType());
			}
		}
	}
	
	/**
	 * For example vt 0 makes checkViewType show a toast and finish, so nothing is stored; vt 2 is
	 * stored and onGetAuthSuccess(2) is called.
	 */
	public void handleViewType(int vt){
		if(checkViewType(vt)){
			setViewType(vt);
			onGetAuthSuccess(vt);
		}
	}
	
	public void onRefreshEventEnd(Event event){
		// Dismissed before the result is checked, so the dialog closes on failure too.
		dismissXProgressDialog();
		if(event.isSuccess()){
			// On success the fail view is hidden, and the refresh view too when there is one.
			if(mRefreshView != null){
				mRefreshView.setVisibility(View.GONE);
			}
			hideFailView();
		}else{
			handleEventFail(event);
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Every startActivityForResult call is reported to the launch manager before the activity
		// is started.
		ActivityLaunchManager.getInstance().onStartActivity(intent, this);
		super.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Starts the helper, has the find style configure its sliding menu, and then creates the find
	 * shower on that helper; getFindStyle needs a function id from WUtils.
	 */
	protected void createSlidingActivityHelper(Bundle savedInstanceState){
		mHelper = new SlidingActivityHelper(this);
		mHelper.onCreate(savedInstanceState);
		getFindStyle().onInitSlidingMenu(getSlidingMenu());
		mFindActivityShower = new FindActivityParentShower(this, mHelper);
	}
	
	public FindStyle getFindStyle(){
		if(mFindStyle == null){
			// Looked up once from the function configuration and cached.
			mFindStyle = FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getFindStyle();
		}
		return mFindStyle;
	}
	
	public FindActivityParentShower getFindActivityShower(){
		return mFindActivityShower;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if(mHelper != null){
			mHelper.onPostCreate(savedInstanceState);
		}
	}
	
	@Override
	public View findViewById(int id) {
		// The group's own hierarchy is searched first, then the helper's views.
		if(mHelper != null){
			View v = super.findViewById(id);
			if (v != null)
				return v;
			return mHelper.findViewById(id);
		}
		return super.findViewById(id);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mHelper != null){
			mHelper.onSaveInstanceState(outState);
		}
	}
	
	@Override
	public void setContentView(int id) {
		super.setContentView(id);
		if(mHelper != null){
			// After the layout is inflated into the window, the content frame is registered with
			// the helper as the above view.
			View v = getWindow().getDecorView().findViewById(android.R.id.content);
			mHelper.registerAboveContentView(v, v.getLayoutParams());
		}
	}
	
	@Override
	public void setContentView(View v) {
		if(mHelper != null){
			// Full-size params route the view through the three-argument overload, which registers
			// it with the helper.
			setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}else{
			super.setContentView(v);
		}
	}
	
	@Override
	public void setContentView(View v, LayoutParams params) {
		super.setContentView(v, params);
		if(mHelper != null){
			mHelper.registerAboveContentView(v, params);
		}
	}

	public void setBehindContentView(int id) {
		// Inflated with a null root, so the layout's own root params are dropped and replaced with
		// MATCH_PARENT.
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	
	public void setBehindContentView(View v, LayoutParams params) {
		if(mHelper != null){
			mHelper.setBehindContentView(v, params);
		}
	}

	
	public SlidingMenu getSlidingMenu() {
		if(mHelper != null){
			return mHelper.getSlidingMenu();
		}
		return null;
	}

	
	public void toggle() {
		if(mHelper != null){
			mHelper.toggle();
		}
	}

	
	public void showContent() {
		if(mHelper != null){
			mHelper.showContent();
		}
	}

	
	public void showMenu() {
		if(mHelper != null){
			mHelper.showMenu();
		}
	}

	
	public void showSecondaryMenu() {
		if(mHelper != null){
			mHelper.showSecondaryMenu();
		}
	}

	
	public void setSlidingActionBarEnabled(boolean b) {
		if(mHelper != null){
			mHelper.setSlidingActionBarEnabled(b);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper gets the key first; if it consumes it, true is returned without the default
		// handling.
		if(mHelper != null){
			boolean b = mHelper.onKeyUp(keyCode, event);
			if(b){
				return b;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void finishFromChild(Activity child) {
		// With a helper, a child finishing only closes an open menu; otherwise the whole group
		// finishes.
		if (mHelper != null){
			if (getSlidingMenu().isMenuShowing()){
				getSlidingMenu().showContent();
			}else{
				finish();
			}
		}else{
			super.finishFromChild(child);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Checks run in order: an open sliding menu is closed, else a dispatching group hands the
		// press to its current child, else the default runs. Any exception finishes the activity.
		try{
			if(mHelper != null){
				if(getSlidingMenu().isMenuShowing()){
					getSlidingMenu().showContent();
				}else{
					super.onBackPressed();
				}
			}else if(mDispatchBackPressed){
				Activity subActivity = getCurrentActivity();
				if(subActivity != null){
					subActivity.onBackPressed();
				}else{
					super.onBackPressed();
				}
				
			}else{
				super.onBackPressed();
			}
		}catch (Exception e) {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mIsResume = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mIsResume = false;
	}
	
	@Override
	public void onClick(View view) {
		// Compared by identity, so only the stored back and title-right views are handled.
		if(view == mViewBack){
			onBackPressed();
		}else if(view == mViewTitleRight){
			onTitleRightButtonClicked(view);
		}
	}
	
	protected void onTitleRightButtonClicked(View btn){
		
	}
	
	protected void onInitAttribute(BaseAttribute attr){};
	
	public View getViewTitleRight(){
		return mViewTitleRight;
	}
	
	public View addTextButtonInTitleRight(int strId){
		// A text button is added only once; later calls return the stored view, even if an image
		// button replaced it.
		if(mViewTitleRight == null){
			View btn = mScreen.addTextButtonInTitleRight(strId);
			btn.setOnClickListener(this);
			mViewTitleRight = btn;
		}
		return mViewTitleRight;
	}
	
	public View addImageButtonInTitleRight(int resId){
		// Unlike the text variant, each call adds a new button and replaces the stored title-right
		// view.
		View btn = mScreen.addImageButtonInTitleRight(resId);
		btn.setOnClickListener(this);
		mViewTitleRight = btn;
		return btn;
	}
	
	public void setIsXProgressFocusable(boolean focusable){
		mScreen.setIsXProgressFocusable(focusable);
	}
	
	protected void hideFailView(){
		mScreen.hideFailView();
	}

	/**
	 * The refresh view and fail view are always shown; error text and toasts follow only while
	 * resumed. The text defaults to get_auth_fail and is replaced by the exception's string or
	 * HTTP message; toast_disconnect shows the network tip instead and keeps the default text.
	 */
	protected void handleEventFail(Event event) {
		if(mRefreshView != null){
			mRefreshView.setVisibility(View.VISIBLE);
		}
		mScreen.showFailView();
		if(mIsResume){
			Exception e = event.getFailException();
			if(e != null){
				mScreen.setFailText(getString(R.string.get_auth_fail));
				if(e instanceof StringIdException){
					StringIdException il = (StringIdException)e;
					if(il.getStringId() == R.string.toast_disconnect){
						mScreen.showNetworkErrorTip();
					}else{
						mScreen.setFailText(getString(il.getStringId()));
						ToastManager.getInstance(this).show(il.getStringId());
					}
				}else if(e instanceof XHttpException){
					XHttpException httpException = (XHttpException)e;
					ToastManager.getInstance(this).show(httpException.getMessage());
					mScreen.setFailText(httpException.getMessage());
				}
			}
		}
	}
	
	protected void showXProgressDialog(){
		showXProgressDialog(null);
	}
	
	protected void showXProgressDialog(String msg){
		mScreen.showXProgressDialog(msg);
	}
	
	public void setXProgressText(String msg){
		mScreen.setXProgressText(msg);
	}
	
	protected void dismissXProgressDialog(){
		mScreen.dismissXProgressDialog();
	}
	
	protected FrameLayout addCoverView(){
		return mScreen.addCoverView();
	}
	
	public void showFindActivity(){
		showFindActivity(null);
	}
	
	@Override
	public void showFindActivity(Bundle extras) {
		if(mFindActivityShower != null){
			mFindActivityShower.showFindActivity(extras);
		}
	}
	
	@Override
	public void findFinish() {
		if(mFindActivityShower != null){
			mFindActivityShower.findFinish();
		}
	}
	
	@Override
	public void addCache(Bundle bundle) {
		if(mFindActivityShower != null){
			mFindActivityShower.addCache(bundle);
		}
	}
	
	/**
	 * Empty hook; subclasses that show the refresh list override it to reload.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	
	protected void requestGetAuth(){
		showXProgressDialog();
		// The function id is the event parameter, and the returned event is kept so onEventRunEnd
		// can read the Auth from its result.
		mGetAuthEvent = AndroidEventManager.getInstance().pushEventEx(WQEventCode.HTTP_GetAuth, this,getFunctionId());
	}
	
	public boolean checkViewType(int vt){
		// 0: 无查看权限
		if(vt == 0){
			// The toast uses the application context because the activity is finished right after.
			ToastManager.getInstance(XApplication.getApplication()).show(R.string.toast_no_look_auth);
			finish();
			return false;
		}
		// Every nonzero value passes, negative ones included.
		return true;
	}
	
	protected String getFunctionId(){
		return WUtils.getFunId(this);
	}
	
	public int getViewType(){
		return mViewType;
	}
	
	public void setViewType(int viewType){
		mViewType = viewType;
		// The value is also handed to ActivityValueTransfer under the key "view_type".
		ActivityValueTransfer.addContinueTransValue(this, "view_type", mViewType);
	}
	
	protected void onGetAuthSuccess(int viewType){
		
	}
}
