/*
 * Holds a fill screen's submit until its local files are uploaded. register keeps one instance per
 * activity through a tag. On submit, it collects paths from every UploadFilePlugin (as "pic"
 * entries) and FileInfo objects from every UploadFilePluginEx, skipping any that start with
 * "http". It then hands them to the XUploadFileHelper created when it attached. When that helper
 * reports it has finished, the submit continues.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.XUploadFileHelper.FileInfo;
import com.garbenor.waiqing.XUploadFileHelper.OnUploadListener;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.SubmitIntercepter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UploadFileSubmitIntercepter extends ActivityPlugin<FillActivity> 
									implements SubmitIntercepter,OnUploadListener{
	
	/**
	 * The tag lookup lets several fields call register while only one interceptor and one upload
	 * helper are registered.
	 */
	public static UploadFileSubmitIntercepter register(FillActivity a){
		UploadFileSubmitIntercepter intercepter = (UploadFileSubmitIntercepter) a.getTag(
				UploadFileSubmitIntercepter.class.getName());
		if(intercepter == null){
			intercepter = new UploadFileSubmitIntercepter();
			a.registerPlugin(intercepter);
			a.setTag(UploadFileSubmitIntercepter.class.getName(), intercepter);
		}
		return intercepter;
	}
	
	public static interface UploadFilePlugin extends ActivityBasePlugin{
		public abstract Collection<String> getUploadFiles();
	}
	
	public static interface UploadFilePluginEx extends ActivityBasePlugin{
		public abstract Collection<FileInfo> getUploadFiles();
	}
	
	protected XUploadFileHelper mUploadHelper;
	
	@Override
	public void onAttachActivity(FillActivity activity) {
		super.onAttachActivity(activity);
		// The helper exists only after attach, so requestUpload depends on onAttachActivity having
		// run.
		mUploadHelper = new XUploadFileHelper(this);
		activity.registerPlugin(mUploadHelper);
	}

	@Override
	public boolean onInterceptSubmit() {
		return requestUpload();
	}
	
	public XUploadFileHelper getUploadHelper(){
		return mUploadHelper;
	}
	
	protected boolean requestUpload(){
		List<FileInfo> listFiles = new ArrayList<FileInfo>();
		
		Collection<UploadFilePlugin> plugins = mActivity.getPlugins(UploadFilePlugin.class);
		for(UploadFilePlugin p : plugins){
			Collection<String> files = p.getUploadFiles();
			if(files != null){
				for(String file : files){
					// files already on the server are skipped
					if(!file.startsWith("http")){
						listFiles.add(new FileInfo(file, "pic"));
					}
				}
			}
		}
		
		Collection<UploadFilePluginEx> plugins_ex = mActivity.getPlugins(UploadFilePluginEx.class);
		for(UploadFilePluginEx p : plugins_ex){
			Collection<FileInfo> files = p.getUploadFiles();
			if(files != null){
				for(FileInfo file : files){
					// The same rule as above is applied to FileInfo entries, which keep their own
					// type instead of "pic".
					if(!file.mPath.startsWith("http")){
						listFiles.add(file);
					}
				}
			}
		}
		
		// With nothing local to upload, no request is made, and false lets the submit proceed
		// without waiting.
		if(listFiles.size() > 0){
			mUploadHelper.setFileInfo(listFiles);
			mUploadHelper.requestUpload();
			return true;
		}
		return false;
	}

	@Override
	public void onUploadFinish() {
		mActivity.continueSubmit(this);
	}

}
