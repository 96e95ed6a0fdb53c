/*
 * Uploads a set of local files one at a time through the app event manager and records the
 * returned URL, plus an optional thumbnail URL, for each path. requestUpload shows the activity's
 * progress dialog, then internalRequestUpload pushes an HTTP_PostFile event for the first path
 * that has no URL yet. When that event ends, onEventRunEnd stores the result and starts the next
 * upload, until isAllUploaded is true; the dialog is then dismissed and
 * OnUploadListener.onUploadFinish is called. On a failure it shows a toast, sends an analytics
 * event when the network is up and stops through onUploadFail, unless a bitmap-error listener asks
 * to continue. The URL maps persist between calls, so paths that already have a URL are skipped
 * when the upload is run again.
 */
package com.garbenor.waiqing;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.http.BitmapErrorException;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;
import java.util.HashMap;

public class XUploadFileHelper extends ActivityPlugin<BaseActivity> implements EventManager.OnEventListener{

	/**
	 * Finding a path's key in this map is the only test for whether that file counts as uploaded.
	 */
	protected HashMap<String, String> mMapPathToUrl = new HashMap<String, String>();
	/**
	 * Holds only the paths for which the server returned a non-empty thumbnail URL.
	 */
	protected HashMap<String, String> mMapPathToThumbUrl = new HashMap<String, String>();
	/**
	 * Stored by reference from setFileInfo. When it is null, isAllUploaded returns true at once.
	 */
	protected Collection<FileInfo> mPathes;
	/**
	 * Holds the event currently in flight and is null when idle or cancelled. The failure branch
	 * of onEventRunEnd also uses it to decide whether to toast and report.
	 */
	protected Event mUploadEvent;
	protected boolean mShowProgress = true;
	protected OnUploadListener mOnUploadListener;
	protected OnBitmapErrorListener mOnBitmapErrorListener;
	
	public XUploadFileHelper(OnUploadListener onUploadListener) {
		mOnUploadListener = onUploadListener;
	}
	
	public void setOnUploadListener(OnUploadListener onUploadListener) {
		mOnUploadListener = onUploadListener;
	}
	
	public void setOnBitmapErrorListener(OnBitmapErrorListener onBitmapErrorListener) {
		mOnBitmapErrorListener = onBitmapErrorListener;
	}

	public XUploadFileHelper setShowProgress(boolean show){
		mShowProgress = show;
		return this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is cleared and the pending event cancelled, so no finish callback reaches
		// the destroyed activity.
		setOnUploadListener(null);
		cancelUpload();
	}
	
	public void cancelUpload(){
		if(mUploadEvent != null){
			AndroidEventManager.getInstance().cancelEvent(mUploadEvent);
			mUploadEvent = null;
		}
	}
	
	public void setFileInfo(Collection<FileInfo> pathes){
		mPathes = pathes;
	}
	
	/**
	 * Drops both URLs for the path, so the next upload run sends that file again.
	 */
	public void removeUrl(String path){
		mMapPathToUrl.remove(path);
		mMapPathToThumbUrl.remove(path);
	}
	
	/**
	 * Needs the host activity to be attached, because mActivity is used without a null check.
	 */
	public void requestUpload(){
		mActivity.setIsXProgressFocusable(true);
		mActivity.showXProgressDialog();
		internalRequestUpload();
	}
	
	public void internalRequestUpload(){
		// Cleared first so that a finished run leaves no event recorded.
		mUploadEvent = null;
		if(isAllUploaded()){
			mActivity.dismissXProgressDialog();
			if(mOnUploadListener != null){
				mOnUploadListener.onUploadFinish();
			}
		}else{
			if(mPathes != null){
				// Progress reads as uploaded/total. For example, with 3 files and 1 URL stored it
				// shows "1/3".
				onUploadProgress(mMapPathToUrl.size() + "/" + mPathes.size());
				for(FileInfo fi : mPathes){
					// Only the first missing path is sent. The next one is started from
					// onEventRunEnd once this upload ends.
					if(!mMapPathToUrl.containsKey(fi.mPath)){
						internalRequestUpload(fi);
						break;
					}
				}
			}
		}
	}
	
	protected void internalRequestUpload(FileInfo fi){
		// The parameters go in the order type, then path, which is why onEventRunEnd reads the
		// path at index 1.
		mUploadEvent = AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_PostFile, this, fi.mType,fi.mPath);
	}
	
	public boolean isAllUploaded(){
		if(mPathes == null){
			return true;
		}
		for(FileInfo fi : mPathes){
			if(!mMapPathToUrl.containsKey(fi.mPath)){
				return false;
			}
		}
		return true;
	}
	
	public String getUrl(String path){
		return mMapPathToUrl.get(path);
	}
	
	public String getThumbUrl(String path){
		return mMapPathToThumbUrl.get(path);
	}
	
	/**
	 * Counts every stored URL, including URLs for paths that are no longer in mPathes.
	 * getUploadIndex counts only the current paths.
	 */
	public int getUploadCount(){
		return mMapPathToUrl.size();
	}
	
	public int getTotalCount(){
		return mPathes.size();
	}
	
	protected void onUploadProgress(String progress){
		if(mShowProgress){
			mActivity.setXProgressText(progress);
		}
	}
	
	protected void onUploadFail(){
		// The network tip appears only when there is no connection, but the progress dialog is
		// dismissed in every case.
		if(!SystemUtils.isNetworkAvailable(mActivity)){
			mActivity.getBaseScreen().showNetworkErrorTip();
		}
		mActivity.dismissXProgressDialog();
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		if(event.getEventCode() == EventCode.HTTP_PostFile){
			if(event.isSuccess()){
				String path = (String)event.getParamAtIndex(1);
				String avator =(String)event.getReturnParamAtIndex(0);
				String avatorSmall =(String)event.getReturnParamAtIndex(1);
				VedioLiveDebugLog.write("avator:"+avator+"\n"+avatorSmall);
				// A result for a path that is no longer in mPathes is not stored, and no further
				// upload is started from it.
				if(containPath(path)){
					mMapPathToUrl.put(path,avator);
					if(!TextUtils.isEmpty(avatorSmall))
						mMapPathToThumbUrl.put(path, avatorSmall);
					onUploadProgress(getUploadIndex()+"/"+mPathes.size());
					internalRequestUpload();
				}
			}else{
				if(mUploadEvent != null){
					Exception e = event.getFailException();
					if(e != null && e instanceof BitmapErrorException){
						if(mOnBitmapErrorListener == null){
							// Counts the files already uploaded and adds 1 to get a 1-based
							// position for the toast. For example, if 2 files are done and the
							// third fails, it shows 3.
							int pathIndex = getUploadIndex();
							ToastManager.getInstance(XApplication.getApplication()).show(WUtils.getString(R.string.toast_upload_file_bitmap_error,(pathIndex +1)));
						}else{
							String path = (String)event.getParamAtIndex(1);
							if(mOnBitmapErrorListener.onBitmapError(path)){
								// Restarts the loop, which picks the first path still without a
								// URL. That is this same path again unless the listener changed
								// mPathes.
								internalRequestUpload();
								// Returning here skips onUploadFail, so the progress dialog stays
								// open.
								return;
							}
						}
					}else{
						ToastManager.getInstance(XApplication.getApplication()).show(R.string.toast_upload_file_fail);
					}
					// The analytics report, with the fail message and the local user and version
					// name, is sent only while a network is available.
					if(SystemUtils.isNetworkAvailable(XApplication.getApplication())){
						HashMap<String,String> map = new HashMap<String, String>();
						map.put("error", event.getFailMessage());
						map.put("account-error", IMKernel.getLocalUser() + "-" + SystemUtils.getVersionName(XApplication.getApplication()) + "-" +event.getFailMessage());
						MobclickAgent.onEvent(XApplication.getApplication(), "upload_file_err",map);
					}
				}
				// Reached on every failure that the bitmap-error listener did not resume,
				// including after cancelUpload cleared the event.
				onUploadFail();
			}
		}
	}
	
	protected int getUploadIndex(){
		int pathIndex = 0;
		for(FileInfo fi : mPathes){
			if(mMapPathToUrl.containsKey(fi.mPath)){
				pathIndex++;
			}
		}
		return pathIndex;
	}
	
	protected boolean containPath(String path){
		for(FileInfo fi : mPathes){
			if(fi.mPath.equals(path)){
				return true;
			}
		}
		return false;
	}
	
	public static class FileInfo{
		public final String mType;
		public final String mPath;
		
		/**
		 * The constructor takes the path first, but the type is the first value sent to the upload
		 * event.
		 */
		public FileInfo(String path,String type) {
			mPath = path;
			mType = type;
		}
	}
	
	public interface OnUploadListener{
		public void onUploadFinish();
	}
	
	public interface OnBitmapErrorListener{
		/**
		 * @return return true if want to continue upload,else return false to stop upload
		 */
		public boolean onBitmapError(String path);
	}
}
