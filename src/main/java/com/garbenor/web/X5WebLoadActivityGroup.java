/*
 * Shows a waiting screen until the X5 web engine is ready, then runs a target activity inside this
 * group as an embedded child view. launch stores the target's class name in the intent. onCreate
 * subscribes to the engine's events and then either embeds the child at once or starts
 * initialization behind a progress dialog. onEventRunEnd turns download and install events into
 * dialog text, and on the view-init-success event it dismisses the dialog and embeds the child.
 * The listeners added in onCreate are removed in onDestroy, and pull-to-refresh or a permission
 * result with the reload code retries initialization.
 */
package com.garbenor.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garbenor.core.ActivityValueTransfer;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XActivityGroup;
import com.garbenor.core.XApplication;
import com.garbenor.jsbridge.X5Manager;

public class X5WebLoadActivityGroup extends XActivityGroup {
	
	/**
	 * Key for the child activity's fully qualified class name, which getSubClass resolves back to
	 * a class with Class.forName.
	 */
	public static final String Extra_SubClass = "extra_subclass";
	
	private ViewGroup mViewContent;
	
	private String mTabActivityId;
	
	/**
	 * Only a permission result that carries this request code restarts engine initialization in
	 * onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_RELOAD = 22011;
	
	private AndroidEventManager mEventManager = AndroidEventManager.getInstance();
	
	public X5WebLoadActivityGroup() {
		super(false);
	}
	
	public static Bundle buildSubClassBundle(Class<? extends Activity> subClass){
		Bundle bundle = new Bundle();
		bundle.putString(Extra_SubClass, subClass.getName());
		return bundle;
	}
	
	/**
	 * The extra bundles are merged after the subclass entry, so an extra that contains
	 * Extra_SubClass replaces the target class; with no extras only the class name is sent.
	 */
	public static void launch(Context context,Class<? extends Activity> subClass,Bundle...extras){
		Intent it = new Intent(context,X5WebLoadActivityGroup.class);
		Bundle bundle = buildSubClassBundle(subClass);
		for(Bundle b : extras){
			bundle.putAll(b);
		}
		it.putExtras(bundle);
		context.startActivity(it);
	}
	
	/**
	 * If initialization is already running, init is called again only when X5Manager reports
	 * needReinit; in both branches the progress dialog is shown, and in the idle branch it is
	 * shown before init starts.
	 */
	private void initWebEngine(){
		if(X5Manager.isInitializing()){
			if(X5Manager.needReinit()){
				X5Manager.init(XApplication.getApplication());
			}
			showXProgressDialog(getString(R.string.web_initialization));
		}else{
			showXProgressDialog(getString(R.string.web_initialization));
			X5Manager.init(XApplication.getApplication());
		}
	}
	
	/**
	 * A missing or unresolvable class name leaves the group with no child; the only trace is the
	 * stack trace printed by getSubClass.
	 */
	private void startSubClassActivity(){
		Class<?> subClass = getSubClass();
		if (subClass != null){
			addChildView(new Intent(this,subClass));
		}
	}
	
	public Class<?> getSubClass(){
		try {
			String clazz = getIntent().getStringExtra(Extra_SubClass);
			if(!TextUtils.isEmpty(clazz)){
				return Class.forName(clazz);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The child gets all of this group's extras (such as url and jumpUrl) before
	 * prepareChildIntent. The intent's toString is used as the child id and is also stored in
	 * mTabActivityId, so getCurrentActivity looks up the same id. Index 0 places the child view
	 * beneath any other views already in the container.
	 */
	protected void addChildView(Intent it){
		it.putExtras(getIntent());
		prepareChildIntent(it);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mViewContent.addView(startChildActivity(it.toString(), it),0, lp);
		mTabActivityId = it.toString();
	}
	
	protected void prepareChildIntent(Intent it){
		it.putExtra("hastitle", true);
		com.garbenor.core.ActivityValueTransfer.copyContinueTransValue(it, getIntent());
	}

	@Override
	public Activity getCurrentActivity() {
		return getLocalActivityManager().getActivity(mTabActivityId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewContent = (ViewGroup)findViewById(R.id.viewContent);
		// Listeners are registered before the initialization check, so events raised by the
		// initWebEngine call below reach this group.
		mEventManager.addEventListener("x5_download_progress",this);
		mEventManager.addEventListener("x5_download_complete",this);
		mEventManager.addEventListener("x5_view_init_success",this);
		mEventManager.addEventListener("x5_install_complete",this);
		mEventManager.addEventListener("x5_jump_x5_test_page",this);
		if(X5Manager.isInitialized()){
			startSubClassActivity();
		}else{
			initWebEngine();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEventManager.removeEventListener("x5_download_progress", this);
		mEventManager.removeEventListener("x5_download_complete",this);
		mEventManager.removeEventListener("x5_view_init_success",this);
		mEventManager.removeEventListener("x5_install_complete",this);
		mEventManager.removeEventListener("x5_jump_x5_test_page",this);
	}
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("x5_download_progress")){
			// The progress parameter is an Integer, so 42 becomes the dialog text "42%".
			String curProgress = event.findParam(Integer.class).intValue()+"%";
			showXProgressDialog(curProgress);
		}else if(event.isEventCode("x5_download_complete")){
			String curProgress = getString(R.string.web_installing);
			showXProgressDialog(curProgress);
		}else if(event.isEventCode("x5_view_init_success")){
			dismissXProgressDialog();
			startSubClassActivity();
		}else if(event.isEventCode("x5_jump_x5_test_page")){
			// On this event a diagnostic page is opened through XWebViewActivity.open, and a toast
			// reports that initialization failed.
			XWebViewActivity.open(this, "http://debugtbs.qq.com");
			ToastManager.getInstance().show(getString(R.string.web_init_fail));
		}else if(event.isEventCode("x5_install_complete")){
			showXProgressDialog(getString(R.string.web_initialization));
			ToastManager.getInstance().show(getString(R.string.web_install_ok));
		}
		// Runs after every event, including codes not handled above, so any pull-to-refresh
		// started by onRefresh is ended.
		completeRefresh();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
		ba.mActivityLayoutId = R.layout.web_load_activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onRefresh(refreshView);
		if(!X5Manager.isInitialized()){
			initWebEngine();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == REQUEST_CODE_RELOAD){
			initWebEngine();
		}
	}

	@Override
	protected void showXProgressDialog(String text) {
		// Reuses a dialog that is already showing, so a stream of progress events changes its text
		// instead of opening new dialogs.
		if(mScreen.isXProgressDialogShowing()){
			mScreen.setXProgressText(text);
		}else{
			super.showXProgressDialog(text);
		}
	}
}
