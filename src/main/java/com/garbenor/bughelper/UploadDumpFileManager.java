package com.garbenor.bughelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.garbenor.common.TransparentActivity;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ErrorReportPlugin;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.FileLogger;
import com.garbenor.core.PicUrlObject;
import com.garbenor.core.SharedPreferenceDefine;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.HttpResultErrorHandler;
import com.garbenor.core.http.XHttpException;
import com.garbenor.core.http.impl.SimpleBaseRunner;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.tinker.XPatchResultPlugin;
import com.garbenor.core.update.DownloadDialog;
import com.garbenor.im.IMKernel;
import com.garbenor.im.IMNotice;
import com.garbenor.im.IMNoticePlugin;
import com.garbenor.im.extention.push.IMNoticePushPlugin;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadDumpFileManager implements IMNoticePlugin,IMNoticePushPlugin
		,UserInitialListener,HttpResultErrorHandler,ErrorReportPlugin,XPatchResultPlugin{
	
	private static UploadDumpFileManager sInstance = new UploadDumpFileManager();
	
	public static UploadDumpFileManager getInstance(){
		return sInstance;
	}
	
	private final static String EventUploadVersion = "http://upload-server.example/collectlog/api/version/control/recordUpdate";
	private final static String EventUploadFile = "http://upload-server.example/collectlog/api/core/upfile/index";
	private final static String EventUploadLog = "http://upload-server.example/collectlog/api/log/record/upload";
	
	static class UploadInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		boolean is_debug;
		int package_type;
		String url;
		String ver;
	}
	
	private HashMap<String,FileDumper> mMapKeyToFileDumper = new HashMap<String, FileDumper>();
	private HashMap<String, String> mMapIgnoreFileLogger;
	private String mProjectId;
	
	private UploadDumpFileManager(){
		XApplication.addManager(this);
		AndroidEventManager.getInstance().registerEventRunner(EventUploadFile, 
				new PostFileRunner(EventUploadFile));
		AndroidEventManager.getInstance().registerEventRunner(EventUploadVersion, new SimpleRunner(EventUploadVersion));
		AndroidEventManager.getInstance().registerEventRunner(EventUploadLog, new SimpleRunner(EventUploadLog));
		
		registerFileDumper("syslog", new SysLogFileDumper());
		registerFileDumper("crash", new CrashFileDumper());
		registerFileDumper("abpath", new AbsolutePathFileDumper());
		registerFileDumper("ssi", new SystemServiceInvokeFileDumper());
		
	}
	
	public void registerFileDumper(String key,FileDumper fileDumper){
		mMapKeyToFileDumper.put(key, fileDumper);
	}
	
	public void addIgnoreFileLogger(String path){
		if(mMapIgnoreFileLogger == null)
			mMapIgnoreFileLogger = new HashMap<String, String>();
		mMapIgnoreFileLogger.put(path, path);
	}
	
	@Override
	public void onUserInitial(String userId, boolean isRegister) {
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				uploadVersionRecord();
				
				String strError = SharedPreferenceDefine.getStringValue(SavedKey_upload_error, null);
				if(!TextUtils.isEmpty(strError)){
					String path = buildTipFile(strError);
					Event event = AndroidEventManager.getInstance().runEvent(EventUploadFile, "log",path);
					if(event.isSuccess()){
						SharedPreferenceDefine.remove(SavedKey_upload_error);
					}
				}
			}
		});
	}
	
	private static class PostFileRunner extends SimpleBaseRunner{

		public PostFileRunner(String url) {
			super(url);
		}

		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams requestParams = new RequestParams(event.findParam(HashMap.class));
			Object type = event.getParamAtIndex(0);
			String path = (String)event.getParamAtIndex(1);
			requestParams.add("type",type.toString());
			requestParams.put("file", new File(path));
			requestParams.add("project_id", UploadDumpFileManager.getInstance().getProjectId());
			requestParams.add("user", IMKernel.getLocalUser());
			
			JSONObject jsonObject;
			try{
				jsonObject = doPost(event, mUrl, requestParams);
			}catch(XHttpException e){
				e.printStackTrace();
				if(XApplication.getApplication().getString(R.string.dump_upfile_error)
						.equals(e.getMessage())){
					//copy and post
					String copyPath = path + ".copy";
					FileHelper.copyFile(copyPath, path);
					
					requestParams = new RequestParams(event.findParam(HashMap.class));
					requestParams.add("type",type.toString());
					requestParams.put("file", new File(copyPath));
					requestParams.add("project_id", UploadDumpFileManager.getInstance().getProjectId());
					requestParams.add("user", IMKernel.getLocalUser());
					
					event.clearReturnParam();
					try{
						jsonObject = doPost(event, mUrl, requestParams);
					}finally{
						FileHelper.deleteFile(copyPath);
					}
				}else{
					throw e;
				}
				
			}
			event.addReturnParam(jsonObject.getString("url"));
			
			event.setSuccess(true);
		}
		
	}

	@Override
	public void onHandlePushIMNotice(IMNotice notice) {
		handleNotice(notice);
	}

	@Override
	public void onHandleIMNotice(IMNotice notice) {
		handleNotice(notice);
	}
	
	private void setProjectId(String projectId){
		if(!TextUtils.isEmpty(projectId)){
			mProjectId = projectId;
			SharedPreferenceDefine.setStringValue(SavedKey_upload_dump_file_project_id, projectId);
		}
	}
	
	public String getLogSendId(JSONObject jsonObject){
		return jsonObject.optString("log_send_id");
	}
	
	private void handleNotice(IMNotice notice){
		if(notice.isType("dumpFile")){
			boolean handled = false;
			JSONObject jsonObject = safeToJsonObject(notice.mContent);
			final String log_send_id = getLogSendId(jsonObject);
			setProjectId(jsonObject.optString("project_id"));
			long time = jsonObject.optLong("time");
			if(time > 0){
				time *= 1000;
			}else{
				time = XApplication.getFixSystemTime();
			}
			
			String extraPostData = jsonObject.optString("extra_post_data");
			if(!TextUtils.isEmpty(extraPostData)){
				try {
					JSONObject extraObj = new JSONObject(extraPostData);
					for(Map.Entry<String, FileDumper> entry : mMapKeyToFileDumper.entrySet()){
						if(JsonParseUtils.safeGetBoolean(extraObj, entry.getKey())){
							entry.getValue().dumpFile(notice, jsonObject, time);
							handled = true;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(!handled){
				String filename = jsonObject.optString("filename");
				if(!TextUtils.isEmpty(filename)){
					if(mMapIgnoreFileLogger != null && mMapIgnoreFileLogger.containsKey(filename)){
						uploadTipFile("filename:"+filename+" is ignore", log_send_id);
						return; 
					}
					
					String path = FileLogger.getFilePath(filename,time);
					File file = new File(path);
					if(file.exists()){
						uploadFile(path,log_send_id);
					}else{
						uploadTipFile("no file:"+file.getName(), log_send_id);
					}
				}
			}
		}else if(notice.isType("checkUpdate")){
			JSONObject jsonObject = safeToJsonObject(notice.mContent);
			String project_id = jsonObject.optString("project_id");
			if(TextUtils.isEmpty(project_id)){
				return;
			}
			setProjectId(project_id);
			uploadVersionRecord();
			
			try {
				final UploadInfo info = JsonParseUtils.buildObject(UploadInfo.class, jsonObject);
				if(info.package_type == 1){
					final String patchPath = SystemUtils.getExternalCachePath(XApplication.getApplication()) 
							+ File.separator + "patch_signed.apk";
					boolean download = !AndroidEventManager.getInstance().isEventRunning(EventCode.HTTP_Download, info.url,patchPath);
					if(download){
						AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_Download, new EventManager.OnEventListener() {
							
							@Override
							public void onEventRunEnd(Event event) {
								
								if(event.isSuccess()){
									TinkerInstaller.onReceiveUpgradePatch(XApplication.getApplication(), patchPath);
								}
							}
						}, info.url,patchPath);
					}
				}else{
					double curversion = safeParseDouble(SystemUtils.getVersionName(XApplication.getApplication()));;
					double version = safeParseDouble(info.ver);
					if(info.is_debug || version > curversion){
						showDownloadDialog(false,info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.getInstance("dump").log(SystemUtils.throwableToString(e));
			}
		}
	}
	
	private static double safeParseDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {}
		return 0;
	}
	
	public void uploadFile(String path,String logSendId){
		uploadFile(path, logSendId, new EventManager.OnEventListener() {
			
			@Override
			public void onEventRunEnd(Event event) {
				
			}
		});
	}
	
	@Override
	public void onHandleHttpResultError(Event event, String url,
			RequestParams requestParams,String responseString,Exception e) {
		if(event.isEventCode(EventUploadFile)){
			String project_id = requestParams.getUrlParams("project_id");
			String log_send_id = requestParams.getUrlParams("log_send_id");
			AndroidEventManager.getInstance().pushEvent(EventUploadLog, 
					new HttpMapValueBuilder().put("type", "log").put("project_id", project_id)
							.put("log_send_id", log_send_id).put("error", responseString).build());
		}
	}
	
	public void uploadFile(String path,String logSendId,EventManager.OnEventListener l){
		AndroidEventManager.getInstance().pushEventEx(
				EventUploadFile, 
				l,"log",path, new HttpMapValueBuilder()
						.put("log_send_id", logSendId).build());
	}
	
	public void uploadTipFile(String tip,String logSendId){
		String uploadTipFile ;
		uploadTipFile = buildTipFile(tip);
		if(!TextUtils.isEmpty(uploadTipFile)){
			uploadFile(uploadTipFile, logSendId);
		}
	}
	
	public String buildTipFile(String tip){
		String path = SystemUtils.getExternalCachePath(XApplication.getApplication())
				+ File.separator+"dumpTip.log";
		
		BufferedWriter bufferedWriter = null;
		try {
			FileHelper.checkOrCreateDirectory(path);
			FileWriter fileWriter = new FileWriter(path);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(tip);;
			bufferedWriter.flush();
		} catch (Exception e) {
			path = null;
			e.printStackTrace();
		} finally{
			IoUtils.closeSilently(bufferedWriter);
		}
		return path;
	}
	
	void showDownloadDialog(boolean retry,UploadInfo info){
		if(TextUtils.isEmpty(info.url)){
			return;
		}
		Intent it = new Intent(XApplication.getApplication(), TransparentActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SystemUtils.addPluginClassName(it, DownloadDialogActivityPlugin.class);
		it.putExtra("upload_info", info);
		it.putExtra("retry", retry);
		XApplication.getApplication().startActivity(it);
	}
	
	private void showRetryDialog(UploadInfo info){
		Intent it = new Intent(XApplication.getApplication(),RetryActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("upload_info", info);
		XApplication.getApplication().startActivity(it);
	}
	
	private static class DownloadDialogActivityPlugin extends ActivityPlugin<BaseActivity>{
		
		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			
			final UploadInfo info = (UploadInfo)mActivity.getIntent().getSerializableExtra("upload_info");
			
			if(AndroidEventManager.getInstance().isEventRunning(EventCode.HTTP_Download, info.url,getDownloadApkPath())){
				mActivity.finish();
			}else{
				if(mActivity.getIntent().getBooleanExtra("retry", false)){
					requestDownload();
				}else{
					mActivity.showYesNoDialog(R.string.yes, R.string.no, R.string.dump_upgrade_dialog_content, R.string.dump_upgrade_dialog_title,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(which == DialogInterface.BUTTON_POSITIVE){
									requestDownload();
								}else{
									getInstance().uploadVersionRecord();
									mActivity.finish();
								}
							}
						});
				}
				
			}
		}
		
		private void requestDownload(){
			final UploadInfo info = (UploadInfo)mActivity.getIntent().getSerializableExtra("upload_info");
			if(info != null){
				DownloadDialog dialog = new DownloadDialog(mActivity, new DownloadDialog.DownloadProvider() {
					
					@Override
					public String getTitle() {
						return XApplication.getApplication().getString(R.string.update_download
								,XApplication.getApplication().getString(R.string.app_name)+"v"+info.ver);
					}
					
					@Override
					public Event download() {
						return UploadDumpFileManager.getInstance().downloadApk(info);
					}
				},R.style.update_dialog);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						mActivity.finish();
					}
				});
				dialog.show();
			}else{
				mActivity.finish();
			}
		}
	}
	
	private static String getDownloadApkPath() {
		String path = SystemUtils.getExternalCachePath(XApplication.getApplication())+File.separator+"direct_upgrade"+File.separator+"upgrade.apk";
		return path;
	}
	
	private Event downloadApk(final UploadInfo info){
		Event event = AndroidEventManager.getInstance().getRuningEvent(EventCode.HTTP_Download, info.url,getDownloadApkPath());
		if(event == null){
			event = AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_Download, new EventManager.OnEventListener() {
				
				@Override
				public void onEventRunEnd(Event event) {
					if(event.isSuccess()){
						String apkpath = (String)event.getParamAtIndex(1);
				    	SystemUtils.install(XApplication.getApplication(), new File(apkpath));
				    }else if(!event.isCancel()){
				    	showRetryDialog(info);
				    }
				}
			},info.url,getDownloadApkPath());
		}
		return event;
	}
	
	
	private static JSONObject safeToJsonObject(String str){
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	@Override
	public void onPatchResultSuccess(boolean update) {
		if(SystemUtils.isDebug()){
			ToastManager.getInstance().show("TinkerPatch Ready");
		}
		uploadVersionRecord("patch ready,let user restart app or screen off(will auto restart)");
	}

	@Override
	public void onPatchResultFail(Throwable throwable) {
		uploadVersionRecord("patch fail:"+(throwable == null?"":throwable.getMessage()));
	}
	
	String getProjectId(){
		if(mProjectId == null){
			mProjectId = SharedPreferenceDefine.getStringValue(SavedKey_upload_dump_file_project_id, "");
		}
		return mProjectId;
	}
	
	private void uploadVersionRecord(){
		uploadVersionRecord(null);
	}
	
	private void uploadVersionRecord(String debug_ver){
		String project_id = SharedPreferenceDefine.getStringValue(SavedKey_upload_dump_file_project_id, null);
		if(!TextUtils.isEmpty(project_id)){
			if(TextUtils.isEmpty(debug_ver)){
				Tinker tinker = null;
				if(Tinker.isTinkerInstalled()){
					tinker = Tinker.with(XApplication.getApplication());
				}
				TinkerLoadResult tinkerLoadResult = tinker == null ? null : tinker.getTinkerLoadResultIfPresent();
				debug_ver = tinkerLoadResult == null ? null : tinkerLoadResult.currentVersion;
				if(TextUtils.isEmpty(debug_ver)){
					debug_ver = "no tinker patch";
				}
			}
			PicUrlObject lastUpload = (PicUrlObject)XDB.getInstance().readById(Key_Dump_Version_Upload, "version", false);
			if(lastUpload == null){
				lastUpload = new PicUrlObject("version");
			}
			String ver = SystemUtils.getVersionName(XApplication.getApplication());
			
			// only report when the app version or patch version changed since the last upload
			if(!TextUtils.equals(lastUpload.getName(), ver) || !TextUtils.equals(lastUpload.getPicUrl(), debug_ver)){
				AndroidEventManager.getInstance().pushEvent(EventUploadVersion, 
						new HttpMapValueBuilder().put("project_id", project_id).put("user", IMKernel.getLocalUser())
							.put("debug_ver", debug_ver).put("ver", SystemUtils.getVersionName(XApplication.getApplication())).build());
				
				lastUpload.setName(ver);
				lastUpload.setPicUrl(debug_ver);
				XDB.getInstance().updateOrInsert(Key_Dump_Version_Upload, lastUpload, false);
			}
		}
	}

	private static final String SavedKey_upload_dump_file_project_id = "upload_dump_file_project_id";
	private static final String SavedKey_upload_error = "upload_error";
	private static final String Key_Dump_Version_Upload = "dump_version_upload";
	
	@Override
	public void onErrorReport(String stackTrace) {
		String version = SystemUtils.getVersionName(XApplication.getApplication());
		if(SystemUtils.isDebug() || !version.equals(SharedPreferenceDefine.getStringValue("report_ver", null))){
			SharedPreferenceDefine.setStringValue("report_ver", version);
			SharedPreferenceDefine.setStringValue(SavedKey_upload_error, stackTrace);
		}
	}
}
