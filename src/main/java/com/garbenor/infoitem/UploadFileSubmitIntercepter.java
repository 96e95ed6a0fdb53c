/*
 * Holds a form submit until local files have been uploaded. When a submit is intercepted, it
 * collects file paths from every UploadFilePlugin and UploadFilePluginEx registered on the
 * activity. It drops any path starting with "http" and passes the rest to an upload helper,
 * returning true so the submit waits. Once the helper reports the upload finished, it calls submit
 * on the activity again. register keeps one instance per activity through an id tag.
 */
package com.garbenor.infoitem;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.XUploadFileHelper.FileInfo;
import com.garbenor.waiqing.XUploadFileHelper.OnUploadListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UploadFileSubmitIntercepter extends ActivityPlugin<FillActivity> 
		implements com.garbenor.waiqing.activity.fun.FillActivity.SubmitIntercepter,OnUploadListener{
	
	/**
	 * Created in onAttachActivity and null before that, so requestUpload relies on the plugin
	 * already being attached.
	 */
	protected XUploadFileHelper mUploadHelper;
	
	/**
	 * Returns the instance stored under the class-name tag, or creates, registers and tags a new
	 * one. Repeated calls therefore share one interceptor and one helper.
	 */
	public static UploadFileSubmitIntercepter register(FillActivity activity){
		UploadFileSubmitIntercepter uploadFileSubmitIntercepter = (UploadFileSubmitIntercepter) activity.getIdTag(UploadFileSubmitIntercepter.class.getName());
		if(uploadFileSubmitIntercepter == null){
			uploadFileSubmitIntercepter = new UploadFileSubmitIntercepter();
			activity.registerPlugin(uploadFileSubmitIntercepter);
			activity.setIdTag(UploadFileSubmitIntercepter.class.getName(), uploadFileSubmitIntercepter);
		}
		return uploadFileSubmitIntercepter;
	}

	@Override
	public void onAttachActivity(FillActivity activity) {
		super.onAttachActivity(activity);		
		// The helper is also registered as a plugin of the same activity, and this object is its
		// upload listener, so onUploadFinish is called back from it.
		activity.registerPlugin(mUploadHelper = new XUploadFileHelper(this));
	}

	@Override
	public boolean onInterceptSubmit() {
		// Returns true only when an upload was actually started.
		return requestUpload();
	}

	public XUploadFileHelper getUploadHelper(){
		return mUploadHelper;
	}
	
	protected boolean requestUpload(){
		List<FileInfo> wait = new ArrayList<FileInfo>();
		for(UploadFilePlugin up:mActivity.getPlugins(UploadFilePlugin.class)){
			Collection<String> col = up.getUploadFiles();
			if(col != null){
				for(String s:col){
					if(!s.startsWith("http")){
						wait.add(new FileInfo(s,"pic"));
					}					
				}
			}
		}
		// These plugins supply their own FileInfo, which is kept with its own type; the same
		// "http" filter is applied to mPath.
		for(UploadFilePluginEx up:mActivity.getPlugins(UploadFilePluginEx.class)){
			Collection<FileInfo> col = up.getUploadFiles();
			if(col != null){
				for(FileInfo s:col){
					if(!s.mPath.startsWith("http")){
						wait.add(s);
					}					
				}
			}
		}
		// With no local files, nothing is uploaded and false is returned.
		if(wait.size() > 0){
			mUploadHelper.setFileInfo(wait);			
			mUploadHelper.requestUpload();
			return true;
		}
		return false;
	}

	@Override
	public void onUploadFinish() {
		mActivity.submit();
	}
	
	/**
	 * For plugins that list files as bare paths.
	 */
	public static interface UploadFilePlugin extends ActivityBasePlugin{
		public Collection<String> getUploadFiles();
	}
	
	public static interface UploadFilePluginEx extends ActivityBasePlugin{
		public Collection<FileInfo> getUploadFiles();
	}

}
