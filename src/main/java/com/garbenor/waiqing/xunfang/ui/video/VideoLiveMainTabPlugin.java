/*
 * Adds a live video tab to the main activity and reacts to HTTP login by reading the user's
 * function list. Whether the tab is shown is persisted through TipItem under mTipItemId. On login,
 * the first XunFangManager receives "fun_list", which is also saved to shared preferences. If the
 * user holds neither the Control nor the QinWu function, a non-cancelable dialog appears after 300
 * ms, and its button logs the user out or exits the process. onHttpLogined and
 * mLoadHelper.activity bridge the two possible orders: login can arrive before the tab loads, or
 * after.
 */
package com.garbenor.waiqing.xunfang.ui.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.garbenor.core.Event;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.TipItem;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.XDialog;
import com.garbenor.waiqing.activity.main.AsyncLoadMainTabHelpler;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.activity.main.MainActivityTabPlugin;
import com.garbenor.waiqing.activity.main.MainTabInfo;
import com.garbenor.waiqing.settings.SettingActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing_xunfang.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播
 *
 */
public class VideoLiveMainTabPlugin implements MainActivityTabPlugin, HttpLoginListener{
	
	/**
	 * Set on login; if no activity is known yet, the next onLoadTab runs checkShowTip.
	 * checkShowTip resets it so the check runs once per login.
	 */
	private boolean onHttpLogined = false;
	private String mTipItemId = "function_tab_video";
	private FunctionAsyncLoadMainTabHelper mLoadHelper = new FunctionAsyncLoadMainTabHelper();
	
	private class FunctionAsyncLoadMainTabHelper extends AsyncLoadMainTabHelpler{

		/**
		 * The main activity from the last loadTab, used for the dialog and the login launch;
		 * handleCLick clears it after starting login.
		 */
		private Activity activity;
		
		@Override
		public MainTabInfo loadTab(MainActivity activity) {
			this.activity = activity;
			return super.loadTab(activity);
		}

		@Override
		public Boolean readIsShow() {
			// The tab counts as shown exactly when a TipItem exists for mTipItemId.
			return TipItem.read(mTipItemId)!=null;
		}

		@Override
		public void saveIsShow(boolean isShow) {
			if(isShow){
				TipItem.save(mTipItemId);
			}else{
				TipItem.delete(mTipItemId);
			}
		}

		@Override
		public MainTabInfo onLoadTab(MainActivity activity) {
			return new MainTabInfo(VideoCenterTabActivity.class, activity.getString(R.string.xunfang_jq_tab),
					R.drawable.xunfang_selector_tab_icon_home, 0);
		}
	}
	
	@Override
	public MainTabInfo onLoadTab(MainActivity activity) {
		MainTabInfo itemInfo = mLoadHelper.loadTab(activity);
		if (onHttpLogined) {
			// The loop only takes the first XunFangManager, if there is one.
			for (XunFangManager manager : WQApplication.getManagers(XunFangManager.class)) {
				checkShowTip(manager);
				break;
			}
		}
		return itemInfo;
	}

	@Override
	public void onHttpLogined(Event event, JSONObject jobj) {
		onHttpLogined = true;
		boolean isxbxr = false;
		for (XunFangManager manager : WQApplication.getManagers(XunFangManager.class)) {
			try {
				// If "fun_list" is missing, getJSONArray throws JSONException, which is swallowed.
				// The function list, the saved preference, the tab and the settings flag then stay
				// as they were.
				manager.mXunfan_Fun = JsonParseUtils.parseArrays(jobj.getJSONArray("fun_list"), String.class);
				SharedPreferenceDefine.setStringSetValue("mXunfan_Fun", manager.mXunfan_Fun);
				// When no activity is known yet, the check waits for onLoadTab, because
				// onHttpLogined stays true.
				if(mLoadHelper.activity != null){
					checkShowTip(manager);
				}
				if (manager.ContainFunid(XunFangManager.XunFang_FunId_Control) && !manager.ContainFunid(XunFangManager.XunFang_FunId_QinWu)) {
					isxbxr = true;
				}
				mLoadHelper.reloadTab(isxbxr);
				// Message notification settings are hidden only for Control-without-QinWu users.
				SettingActivity.ShowMessageNotifySet = !isxbxr;
			} catch (JSONException e){
			}
			break;
		}
	}
	
	private void checkShowTip(final XunFangManager manger){
		onHttpLogined = false;
		// Holding either Control or QinWu counts as authorised; only users with neither get the
		// blocking dialog.
		boolean iszhifa = manger.ContainFunid(XunFangManager.XunFang_FunId_Control) || manger.ContainFunid(XunFangManager.XunFang_FunId_QinWu);
		if(!iszhifa){
			WQApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					XDialog dialog = new XDialog(mLoadHelper.activity);
					// The dialog cannot be dismissed by back or an outside touch, so the positive
					// button is the only way out.
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setTitle(mLoadHelper.activity.getString(R.string.duijiang_authorization_tiptitle));
					dialog.setMessage(mLoadHelper.activity.getString(R.string.duijiang_authorization_tip));
					dialog.setPositiveButton(WUtils.getString(R.string.duijiang_good), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							handleCLick(manger);
						}
					});
					try {
					dialog.show();
					} catch (WindowManager.BadTokenException e) {
					handleCLick(manger);
					}
				}
			},300);
		}
	}
	
	private void handleCLick(final XunFangManager manger){
		WQApplication.runOnBackground(new Runnable() { // 后台退出程序
			@Override
			public void run() {
				// On devices flagged mIsX1Phone the process exits. Elsewhere the user is logged
				// out in the background, and then the login screen opens on the UI thread.
				if (XunFangManager.mIsX1Phone) {
					System.exit(0);
				} else {
					WQApplication.logout();
					WQApplication.runOnUIThread(new Runnable() {
						@Override
						public void run() {
							SystemUtils.launchActivity(mLoadHelper.activity,WQApplication.getLoginClass());
							mLoadHelper.activity = null;
						}
					});
				}
			}
		});
	}
}
