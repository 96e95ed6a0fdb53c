/*
 * Asks the update server whether a newer build exists and decides how to offer or fetch it. The
 * constructor registers CheckUpdateRunner for HTTP_CheckUpdate, and check() pushes that event with
 * an automatic/manual flag. The runner posts to the update URL and returns a parsed Reply, which
 * onEventRunEnd stores in mReply and hands to update(). update() then opens CheckUpdateActivity,
 * starts a silent Wi-Fi download through the shared DownloadHelper, or opens the activity in
 * install mode for a downloaded package whose version matches the server's.
 */
package com.garbenor.waiqing.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.R;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;

import org.json.JSONObject;

// 检查升级
public class CheckUpdate implements EventManager.OnEventListener {
	
	static final String TAG = "CheckUpdate";
	/**
	 * Static, so every CheckUpdate instance shares it. update() sets it when a silent Wi-Fi
	 * download starts; only MyDownloadListener.onFinish clears it, and onFail leaves it as it is.
	 */
	private static boolean isWifiDownloading = false; // wifi是否下载中
	
	Context mContext;
	
	/**
	 * Written by check() and read again later in onEventRunEnd and update(), so it always reflects
	 * the most recent call.
	 */
	boolean		byUser = false; // 是否手动更新升级  更新是否自动检测
	
	/**
	 * Null until a check succeeds; passed as is to CheckUpdateActivity.launch when a download is
	 * already running.
	 */
	Reply 		mReply;

	public CheckUpdate(Context context) {
		mContext = context;
		// Each construction registers a new runner for the same event code.
		AndroidEventManager.getInstance().registerEventRunner(
				WQEventCode.HTTP_CheckUpdate, new CheckUpdateRunner());
	}
	
	public void check() {
		check(false);
	}
	
	//检测更新
	public void check(boolean byUser) {
		this.byUser = byUser;
		//wifi下检测数据是否存在，如果存在就不下载了
		if (!this.byUser && DownloadHelper.getInstance().getStatus() == 2) {
			WUtils.logd(TAG, "已经手动下载好安装包，等待安装");
			return;
		}
		if (!DownloadHelper.getInstance().isDownloading()) {
			String versionName = SystemUtils.getVersionName(mContext);
			// Builds whose version name starts with "a" return without a request, a progress
			// dialog or a toast.
			if (!versionName.startsWith("a")) { //如果当前包为自定义版本则不检查更新
				if (mContext instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) mContext;
					activity.showXProgressDialog();
					// The offline toast does not stop the request; the event is still pushed
					// below.
					if (!SystemUtils.isNetworkAvailable(mContext)) {
						Toast.makeText(activity, activity.getString(R.string.toast_disconnect), Toast.LENGTH_LONG).show();
					}
				}
			} else {
				return;
			}
			
			// Manual checks send "0" and automatic ones "1", which the runner posts as is_auto.
			String bAutoCheck = this.byUser ? "0" : "1"; // 自动检查传1
			AndroidEventManager
					.getInstance()
					.pushEventEx(WQEventCode.HTTP_CheckUpdate, this, 
							new Object[] { bAutoCheck });
		} else {
			// 如果有下载中，则进入下载中的界面 MustUpdate也会在后台更新
			if (byUser || !isWifiDownloading) {
				CheckUpdateActivity.launch(mContext, mReply);
			}
		}

	}

	@Override
	public void onEventRunEnd(Event event) {
		if (event.getEventCode() == WQEventCode.HTTP_CheckUpdate) {
			// The progress dialog is closed whether or not the request succeeded.
			if (mContext instanceof BaseActivity) {
				BaseActivity activity = (BaseActivity) mContext;
				activity.dismissXProgressDialog();
			}			
				// On failure nothing more happens, so even a manual check shows no message.
				if (event.isSuccess()) {
					mReply = (Reply) event.getReturnParamAtIndex(0);

					if ("1".equals(mReply.is_update)) { // is_update
														// 1、需要升级 0、不需要升级
						update();
					} else if (byUser/* 手动，非自动更新 */) {
						Toast.makeText(mContext, R.string.using_lastest_version,
								Toast.LENGTH_SHORT).show();
					}
				}
		}
	}

	// 自动升级,如果上次下载完毕，没有安装
	// 自动下载到sd卡中
	private void update() {
		// The reply is stored in the shared helper before any branch, so the helper and
		// CheckUpdateActivity.getVersionName see this reply's version.
		DownloadHelper.getInstance().setmReply(mReply);
		
		String filePath = DownloadHelper.getInstance().getFilePath();

		// Manual checks and forced updates always get the dialog; only optional automatic updates
		// take the silent path.
		if (byUser || "1".equals(mReply.is_must)) {
			//强制升级显示对话框
			//手动升级显示对话框
			WUtils.logd(TAG, "以前的流程");
			CheckUpdateActivity.launch(mContext, mReply); //弹出提示对话框
		} else {
			//自动升级
				if (isApkInvalid(filePath)) {
					WUtils.logd(TAG, "apk 无效,删除之");
					FileHelper.deleteFile(filePath);
					// Packages are fetched without asking only on Wi-Fi; on other networks the
					// user gets the offer dialog.
					if (SystemUtils.isWifi(mContext)) {
						WUtils.logd(TAG, "wifi下后台下载，");
						DownloadHelper.getInstance().setmDownloadListener(new MyDownloadListener());
						DownloadHelper.getInstance().download();
						isWifiDownloading = true;
					} else {
						WUtils.logd(TAG, "以前的流程");
						CheckUpdateActivity.launch(mContext, mReply); //弹出提示对话框
					}
				} else {
					WUtils.logd(TAG, "apk 有效,调用activity安装");
					//如果是安装流程，直接弹出
					Intent intent = new Intent(mContext, CheckUpdateActivity.class);
					intent.putExtra("bReady", true);
					intent.putExtra("path", filePath);
					intent.putExtra("data", mReply);
					// Starting an activity from a non-Activity context needs NEW_TASK.
					if (!(mContext instanceof Activity)) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					mContext.startActivity(intent);
				}				
		}	
	}
	   
	// 本地安装包是否无效（解析失败或版本与服务器不一致）
	private boolean isApkInvalid(String apkPath) {
		try {
			WUtils.logd(TAG, "isApkInvalid:apkPath " + apkPath);
			
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			
			String serverApkVersionName = mReply.ver;
			WUtils.logd(TAG, "serverApkVersionName " + serverApkVersionName);
			if (info != null) {
				String localApkVersionName = info.versionName;
				WUtils.logd(TAG, "localApkVersionName " + localApkVersionName);
				return !localApkVersionName.equals(serverApkVersionName);
				
			} else {
				WUtils.logd(TAG, "local apk 解析出错" + apkPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return true;
	}
	
	/**
	 * 后台下载监听
	 */
	private static class MyDownloadListener implements DownloadHelper.DownloadListener {

		@Override
		public void onProgress(int progress) {
		}

		@Override
		public void onFinish(String filePath) {
			WUtils.logd(TAG, "wifi:onFinish");
			DownloadHelper.getInstance().setStatus(0);
			isWifiDownloading = false;
		}

		@Override
		public void onFail() {
			WUtils.logd(TAG, "wifi:onFail");
		}

		@Override
		public void onCheckError() {
			WUtils.logd(TAG, "wifi:onCheckError");
		}

	}
	
	/**
	 * Filled field by field from the server JSON by JsonParseUtils.parse. It is Serializable so it
	 * can travel as the "data" intent extra. is_update and is_must are compared with "1".
	 */
	static class Reply implements Serializable{
		
		private static final long serialVersionUID = 1L;
		String is_update;
		String is_must; // 是否强制更新 1、强制更新 0不强制更新
		String title;
		String content;
		String ver;
		String url;
		long time;

		public Reply(JSONObject jsonObject) {
			JsonParseUtils.parse(jsonObject, this);
		}
		
		@Override
		public String toString() {
			return "Reply [is_update=" + is_update + ", is_must=" + is_must
					+ ", title=" + title + ", content=" + content + ", ver="
					+ ver + ", url=" + url + "]";
		}
		
	}

	/**
	 * Runs the HTTP request for HTTP_CheckUpdate and returns the Reply as return parameter 0.
	 */
	static class CheckUpdateRunner extends XHttpRunner {

		public CheckUpdateRunner() {
		}

		@Override
		public void onEventRun(Event event) throws Exception {

			RequestParams params = new RequestParams();
			String bAutoCheck = (String) event.getParamAtIndex(0);// 是否自动检测
			// A missing flag is treated as an automatic check.
			if (bAutoCheck == null) {
				bAutoCheck = "1";
			}

			/** is_auto 是否自动检测 0手动，1自动 **/
			params.add("is_auto", bAutoCheck);
			// An exception from doPost or parsing leaves the event unsuccessful, so onEventRunEnd
			// reads no reply.
			JSONObject jsonObject = doPost(event, getUpdateURL(), params);
			Reply reply = new Reply(jsonObject);
			event.addReturnParam(reply);
			event.setSuccess(true);
		}

		/**
		 * Joins the prefix for the current server type with the check-update path.
		 */
		static String getUpdateURL() {
			String url = URLUtils.getHttpPerfix(WUtils.getServerType())
					+ URLUtils.CheckUpdate;
			return url;
		}

	}

}
