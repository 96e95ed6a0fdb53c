/*
 * Screen that shows the update dialogs and follows the shared DownloadHelper download. onCreate
 * chooses a mode from the intent extras. bFinish shows the finished state and installs after three
 * seconds, and bReady offers to install a package already fetched over Wi-Fi. Otherwise an idle
 * helper gets the offer dialog, or the retry state with bRetry, and a running download reattaches
 * this activity as listener. As DownloadListener it turns progress, finish and fail callbacks into
 * updates of one reused progress dialog, whose right button switches between background, retry and
 * install through downloadType.
 */
package com.garbenor.waiqing.settings;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;

public class CheckUpdateActivity extends BaseActivity implements DialogInterface.OnClickListener, DownloadHelper.DownloadListener {
	
	protected static final String TAG = "CheckUpdateActivity";
	/**
	 * Evaluated once at class load from the external storage path and the package name, ending
	 * with a separator.
	 */
	protected static final String APK_SAVE_DIR  = Environment.getExternalStorageDirectory().getPath()+ File.separator + "waiqing" + File.separator
			+ "data" + File.separator + WQApplication.getApplication().getPackageName()+ File.separator+"Download"+File.separator;
	String filePath;
	Dialog mDownloadDialog; //下载对话框
	ProgressBar mDownloadProgressBar;
	TextView mBtnCancel, mBtnRunInBackground;
	TextView mTextViewTitle, mTextViewContent;
	private CheckUpdate.Reply mReply;
	
	int type = 0; //0、强制必须升级（下载新版本），1、非强制，升级     2、非自动升级（手动升级) 
	
	final int NOTIFICATION_ID = 1;
	Notification notification;
	NotificationManager manager = null;
	
	/**
	 * Set when the progress dialog is cancelled, so the onFail that follows stopping the download
	 * shows no retry dialog.
	 */
	boolean bCancelByUser = false; // 是否用户手动取消
	
	/**
	 * Written by notifyDialog and read by MyBackgroundBtnClickListener to pick the button's
	 * action.
	 */
	int downloadType = 2; // 0、重试 1、安装 2、后台运行
	
	String mWifiReadyPath; //wifi下准备好的apk
	
/**
 *  界面功能：未后台运行，正在后台下载，下载完成
 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Can be null, because the retry button and the background onFinish relaunch with a null
		// reply.
		mReply = (CheckUpdate.Reply) getIntent().getSerializableExtra("data");
		if (getIntent().getBooleanExtra("bFinish", false)) {
			installDialog();
		} else if (!DownloadHelper.getInstance().isDownloading()){ // 动更新 或 第一次手动下载 ，其他直接跳转方式检测到下载不成功
			if (getIntent().getBooleanExtra("bReady", false)) {
				WUtils.logd(TAG, "wifi下准备好apk，直接调用安装");
				installDialogByReadyApk();
				return;
			}
			defaultDialog();
		} else {
			// Progress 0 shows the dialog at 0% until the next onProgress; 200 shows the failure
			// state.
			downloadingDialog();
			//改变下载界面
			if (DownloadHelper.getInstance().isDownloading()) {
				notifyDialog(0);
			} else {
				notifyDialog(200);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this instance so download callbacks no longer reach a destroyed activity.
		DownloadHelper.getInstance().setmDownloadListener(null);
	}

	//显示默认对话框
	private void defaultDialog() {
		if (mReply == null) {
			finish();
			return ;
		}
		// Retry reuses the progress dialog in its failure state and re-registers as listener for
		// the next attempt.
		if (getIntent().getBooleanExtra("bRetry", false)) { //弹出重试对话框
			DownloadHelper.getInstance().setmDownloadListener(this);
			notifyDialog(200);	
			return ;
		}
		
		DownloadHelper dowloadHelper = DownloadHelper.getInstance();
		dowloadHelper.setmDownloadListener(this);
		dowloadHelper.setmReply(mReply);
		showCheckUpdateDialog();
	}
	

	//手动升级,  弹出progressBar dialog
	private void downloadingDialog() { // Activity返回进来
		// If the user chose to run in the background, this screen closes at once. Otherwise it
		// becomes the listener so progress callbacks update the dialog that onCreate shows.
		if (DownloadHelper.isRunningBackground()) { //后台运行
			finish();
		} else { // 正在下载进入程序
			//注册接口，传值会更新进度
			DownloadHelper.getInstance().setmDownloadListener(this);
		}
	}
	
	//下载完成后延时安装
	private void installDialog() {
		filePath = getIntent().getStringExtra("filePath");
		if (filePath == null) {
			// The short launch() passes "" rather than null, so only a launch without the extra
			// stops here.
			return ;
		} 			
		notifyDialog(100);
		// The 3000 ms delay leaves the finished state visible before the installer opens.
		XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				WUtils.install(CheckUpdateActivity.this, new File(filePath));
			}
		}, 3000);
	}
	
	private void installDialogByReadyApk() {
		
		mWifiReadyPath = getIntent().getStringExtra("path");
		
		CheckUpdateDialog dialog = new CheckUpdateDialog(this) {
			@Override
			public void cancel() { //后台还有安装包，不能停止下载
				super.cancel();
				CheckUpdateActivity.this.finish();			
			}
		};
		
		dialog.setTitle(R.string.dialog_install_title);
		
		String head = getString(R.string.update_last_version);
		String content = getString(R.string.update_content);
		
		// The version goes into update_last_version and a newline plus the changelog into
		// update_content.
		dialog.setMessage(String.format(head, mReply.ver)
				+ "\n" + String.format(content, "\n" + mReply.content))
				.setPositiveButton(getString(R.string.dialog_btn_ok), this)
				.setNegativeButton(getString(R.string.dialog_btn_cancel), this);
		dialog.show();
		
	}
	
	// 检查升级 弹出更新对话框
	public void showCheckUpdateDialog() {
		// Cancelling goes through exit(), so a forced update cannot simply be dismissed.
		CheckUpdateDialog dialog = new CheckUpdateDialog(this){
			@Override
			public void cancel() {
				super.cancel();
				exit();
			}
		};
		
		String head = getString(R.string.update_last_version);
		String content = getString(R.string.update_content);
		
		dialog.setMessage(String.format(head, mReply.ver)
				+ "\n" + String.format(content, "\n" + mReply.content))
				.setPositiveButton(getString(R.string.yes), this)
				.setNegativeButton(getString(R.string.no), this);
		
		if (mReply.title != null) {
			dialog.setTitle(mReply.title);
		}
		dialog.show();
	}

	private String getVersionName() {
		// Null when the helper holds no reply; callers then finish instead of showing a title.
		return DownloadHelper.getInstance().getmReply()!=null? DownloadHelper.getInstance().getmReply().ver:null;
	}
	
	public void showRetryDialog() {
		// While running in the background the activity is not visible, so the dialog is raised as
		// a system alert window, which needs the system-alert-window permission.
		if (DownloadHelper.isRunningBackground()) {// 后台运行时弹出系统级重试对话框
			final Dialog dialog = new Dialog(this, R.style.dialog) {
				@Override
				public void cancel() {
					super.cancel();
					exit();
				}
			};
			dialog.setContentView(R.layout.notification_download);
			
			TextView btnCancel = (TextView) dialog.findViewById(R.id.cancelBtn);
			
			TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
			
			TextView btnRunInBackground = (TextView) dialog.findViewById(R.id.backgroundBtn);
			
			TextView tvTextViewContent = (TextView) dialog.findViewById(R.id.progressDescrible);
			
			ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.downloadProgress);
			
			String versionName = getVersionName(); //异常情况可能更新当版本太为null
			if (versionName == null) {
				finish();
				return ;
			}
			String title = getString(R.string.download_update, versionName);
			tvTitle.setText(title);
			
			String info = getString(R.string.download_fail);
			btnRunInBackground.setText(R.string.retry);
			progressBar.setProgress(0);
			
			btnRunInBackground.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isNetworkOk = SystemUtils.isNetworkAvailable(CheckUpdateActivity.this);
					WUtils.logd(TAG, "isNetworkOk"+ isNetworkOk);
					if (isNetworkOk) {
						// Turning off background mode before relaunching makes the new instance's
						// downloadingDialog attach as listener instead of finishing.
						DownloadHelper.getInstance().download();
						//使用launch，逻辑判断到下载中调用dialog操作
						DownloadHelper.setRunningBackground(false);
						CheckUpdateActivity.launch(CheckUpdateActivity.this, null);
						dialog.dismiss();
					} else {
						showNetWorkError();
					}
				}
			});
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			
			tvTextViewContent.setText(info);
			Window window = dialog.getWindow();
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
			
		} else { // 手动
			
			// In the foreground, failure is shown in the existing progress dialog.
			notifyDialog(200);
		}
		
	}
	
	private void showNetWorkError() {
		WUtils.logd(TAG, "showNetWorkError()");
		XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
			public void run() {
				mToastManager.show(R.string.toast_disconnect);
			}
		});
	}
	
	public static void launch(Context context, CheckUpdate.Reply reply) {
		// Defaults: not finished, empty file path, no retry.
		launch(context, reply, false , "", false);
	}
	
	//清楚上次的标志位
	public static void launch(Context context, CheckUpdate.Reply reply, boolean bFinish, String filePath, boolean bRetry) {
		Intent intent = new Intent(context, CheckUpdateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 可能从非Activity的Context启动
		intent.putExtra("data", reply);
		intent.putExtra("bFinish", bFinish);
		intent.putExtra("filePath", filePath);
		intent.putExtra("bRetry", bRetry);
		context.startActivity(intent);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// In bReady mode, the positive button installs the ready package and cancel finishes
		// through the dialog's cancel override. Otherwise the positive button starts the download,
		// whose listener defaultDialog already registered.
		if (getIntent().getBooleanExtra("bReady", false)) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				WUtils.install(CheckUpdateActivity.this, new File(mWifiReadyPath));
			} else {
				dialog.cancel();//finish on dialog cancel
			}
		} else {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				dialog.dismiss();
				DownloadHelper.getInstance().download();
			} else {
				dialog.cancel();//finish on dialog cancel		
				finish();
			}
		}
		
	}
	
	// 点击取消
	private void exit() {
		// 如果是强制更新，直接退出  
		if (DownloadHelper.getInstance().isMustUpdate()) {
			// For a forced update this pushes LoginActivityLaunched and leaves the activity open
			// instead of finishing.
			AndroidEventManager.getInstance().pushEvent(WQEventCode.LoginActivityLaunched, new Object[0]);
		} else {
			finish();
		}
	}

	

	
	
	/**
	 * progress 0–99 is a percentage, 100 means finished and 200 means failed. The dialog is built
	 * once and cannot be closed by back or an outside touch. Its cancel button stops the download,
	 * resets the status to 0, marks the cancel as the user's, then calls exit().
	 */
	private void notifyDialog(int progress) {
		if (mDownloadDialog == null) {
			mDownloadDialog = new Dialog(this, R.style.dialog) {
				@Override
				public void cancel() {
					bCancelByUser = true;
					
					DownloadHelper.getInstance().stop();
					DownloadHelper.getInstance().setStatus(0);
					super.cancel();
					exit();
				}
			};
			mDownloadDialog.setContentView(R.layout.notification_download);
			
			mBtnCancel = (TextView) mDownloadDialog.findViewById(R.id.cancelBtn);
			mTextViewTitle = (TextView) mDownloadDialog.findViewById(R.id.tvTitle);
			mBtnRunInBackground = (TextView) mDownloadDialog.findViewById(R.id.backgroundBtn);
			downloadType = 2;
			mBtnRunInBackground.setOnClickListener(new MyBackgroundBtnClickListener());	
			
			mBtnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDownloadDialog.cancel();					
				}
			});
			
			String versionName = getVersionName();
			if (versionName == null) {
				finish();
				return ;
			}
			String title = getString(R.string.download_update, versionName);
			mTextViewTitle.setText(title);			
			
			if (DownloadHelper.getInstance().isMustUpdate()) {
				WUtils.setViewEnable(mBtnRunInBackground, false);
			}
			
			mDownloadDialog.setCanceledOnTouchOutside(false);
			mDownloadDialog.setCancelable(false);
			
			mDownloadDialog.show();					
		}
		
		// Looked up on every call because the views live inside the reused dialog.
		mTextViewContent = (TextView) mDownloadDialog.findViewById(R.id.progressDescrible);
		mDownloadProgressBar = (ProgressBar) mDownloadDialog.findViewById(R.id.downloadProgress);
				
		// Example: progress 45 shows "45%", and 100 shows the finish string. 200 is replaced with
		// the failure text below.
		String finish = getString(R.string.download_update_progress, progress==100? getString(R.string.finish):progress + "%");
		// 下载完成 进度100 下载失败200
		if (progress == 100) {
			mBtnRunInBackground.setText(R.string.download_install);
			
			mBtnRunInBackground.setTextColor(getResources().getColorStateList(R.color.selector_btn_red_white));
			downloadType = 1;
			if (DownloadHelper.getInstance().isMustUpdate()) {
				setEnabled(true, mBtnRunInBackground);
			}
			mDownloadProgressBar.setProgress(progress);
		} else if(progress == 200) { // 下载失败，变成重试
			downloadType = 0;
			mBtnRunInBackground.setTextColor(getResources().getColorStateList(R.color.selector_btn_black_white));
			finish = getString(R.string.download_fail);
			mBtnRunInBackground.setText(R.string.retry);
			if (DownloadHelper.getInstance().isMustUpdate()) { // 强制升级时允许点击重试
				setEnabled(true, mBtnRunInBackground);
			}
		} else {
			downloadType = 2;
			mBtnRunInBackground.setText(R.string.download_background);
			mBtnRunInBackground.setTextColor(getResources().getColorStateList(R.color.selector_btn_black_white));
			mDownloadProgressBar.setProgress(progress);
			if (DownloadHelper.getInstance().isMustUpdate()) { // 强制升级时不允许后台运行
				setEnabled(false, mBtnRunInBackground);
			}
		}
		mTextViewContent.setText(finish);		
		
	}
	
	private void setEnabled(boolean enable, View view) {
		WUtils.setViewEnable(view, enable);
	}
	
	// 进度条
	@Override
	public void onProgress(final int progress) {
		// Ignored in background mode. Otherwise the update is posted to the main thread, and any
		// exception from it is only printed.
		if (!DownloadHelper.isRunningBackground()) {
			XApplication.getApplication().getMainThreadHandler().post(new Runnable() {					
				public void run() {
					try {
						notifyDialog(progress);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}
	}

	// 下载完成
	@Override
	public void onFinish(String filePath) {
		// The field keeps the path as reported, while the local copy may lose its last extension
		// below. For example, "update.apk.tmp" becomes "update.apk".
		this.filePath = filePath;
		if(!new File(filePath).exists()){// 文件不存在时去掉最后的扩展名再查找
			filePath = filePath.substring(0, filePath.lastIndexOf("."));
			if(!new File(filePath).exists()){
				WUtils.loge(TAG, "din't found apk file");
				return;
			}
		}
		
		// Status 2 makes CheckUpdate skip later automatic checks.
		DownloadHelper.getInstance().setStatus(2);
		WUtils.logd(TAG, "onFinish" + " -> " + filePath);
		// A background download relaunches this screen from the application context in bFinish
		// mode; a foreground one installs directly.
		if (DownloadHelper.isRunningBackground()) {  // 第一次通过background 或者 retry成功都会是作为后台成功
			CheckUpdateActivity.launch(XApplication.getApplication(), null, true, filePath, false);
		} else { //手动下载成功或者wifi下自动下载
			WUtils.install(this, new File(filePath));
		}
	}

	// 下载失败，非用户取消时弹出重试
	@Override
	public void onFail() {
		WUtils.loge(TAG, "onFail()");
		// 取消不弹
		if (!bCancelByUser) { // 手动非强制取消后后台会调用onFail方法
			showRetryDialog();
		}
	}

	@Override
	public void onCheckError() {
		WUtils.logd(TAG, "onCheckError");
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Carries out the right-button action that the last notifyDialog call chose through
	 * downloadType.
	 */
	class MyBackgroundBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (downloadType == 2) { // 后台模式
				mDownloadDialog.dismiss();
				DownloadHelper.setRunningBackground(true);
				finish();
			} else if (downloadType == 0) { // 重试
				WUtils.logd(TAG, "retry");
				boolean isNetworkOk = SystemUtils.isNetworkAvailable(CheckUpdateActivity.this);
				WUtils.logd(TAG, "isNetworkOk"+ isNetworkOk);
				if (isNetworkOk) {
					DownloadHelper.getInstance().download();
				} else {
					showNetWorkError();
				}
			} else if (downloadType == 1) { // 安装
				// Uses the path stored by onFinish, which has not lost its extension.
				File file = new File(filePath);
				if(file.exists()){
					WUtils.install(CheckUpdateActivity.this, file);
				}else{
					WUtils.logd(TAG, "apk file doesn't exist");
				}
			}
			
		}
		
	}
	
}
