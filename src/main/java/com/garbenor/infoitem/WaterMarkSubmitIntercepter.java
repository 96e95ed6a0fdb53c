/*
 * Watermarks photos before an info-item form is submitted. When the settings' waterType is 0, an
 * intercepted submit gathers files from WaterMarkFileProvider plugins that have no recorded result
 * yet. Each one is watermarked on a background thread into a temp folder while a progress dialog
 * shows. Back on the UI thread, original-to-output pairs are stored in mWaterFiles and submit is
 * requested again, so files already mapped are skipped on that pass. Settings load on attach and
 * refresh on settings events, and the temp folder is deleted on destroy.
 */
package com.garbenor.infoitem;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.FilePaths;
import com.garbenor.core.XApplication;
import com.garbenor.infoitem.photo.Settings;
import com.garbenor.infoitem.photo.SettingsPlugin;
import com.garbenor.utils.FileHelper;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.SimpleWaterBmpProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkHandler;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkLocationProvider;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class WaterMarkSubmitIntercepter extends ActivityPlugin<InfoItemActivity> 
		implements com.garbenor.waiqing.activity.fun.FillActivity.SubmitIntercepter,BaseActivity.OnActivityEventEndPlugin{
	
	/**
	 * Null until attached; isWaterType treats null as no match.
	 */
	private Settings mSettings;
	
	/**
	 * One instance per activity, kept under the class-name tag and placed at the head of the
	 * plugin list.
	 */
	public static WaterMarkSubmitIntercepter get(InfoItemActivity activity){
		WaterMarkSubmitIntercepter waterMarkSubmitIntercepter = (WaterMarkSubmitIntercepter) activity.getIdTag(WaterMarkSubmitIntercepter.class.getName());
		if(waterMarkSubmitIntercepter == null){
			waterMarkSubmitIntercepter = new WaterMarkSubmitIntercepter();
			activity.registerPluginAtHead(waterMarkSubmitIntercepter);
			activity.setIdTag(WaterMarkSubmitIntercepter.class.getName(), waterMarkSubmitIntercepter);
		}
		return waterMarkSubmitIntercepter;
	}
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		// Output files go to the "water" temp folder, which onDestroy deletes.
		mTempFolder = FilePaths.getFileTempFolderPath("water");
		mSettings = SettingsPlugin.registerPlugin(activity);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			FileHelper.deleteFolder(mTempFolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityEventEnd(Event event) {
		if(SettingsPlugin.isSettingEvent(event)){
			mSettings = SettingsPlugin.updateSettings(mActivity, event);
		}
	}

	private String mTempFolder;
	
	public boolean isWaterType(int type){
		return mSettings != null ? mSettings.waterType == type : false;
	}
	
	/**
	 * Maps each original path to its watermarked output, or to itself when watermarking failed.
	 */
	protected HashMap<String, String> mWaterFiles = new HashMap<String, String>();
	
	/**
	 * Private, so instances come only from get.
	 */
	private WaterMarkSubmitIntercepter(){
		
	}
	
	private WaterMarkHandler mWaterMarkHandler;
	
	public WaterMarkSubmitIntercepter setWaterMarkHandler(WaterMarkHandler h){
		mWaterMarkHandler = h;
		return this;
	}

	protected boolean requestUpload(){
		if(isWaterType(0)){
			List<String> wait = new ArrayList<String>();
			// wait accumulates across providers, but returns at the first provider that leaves it
			// non-empty. A later provider's files are handled on the re-submit after this batch.
			for(WaterMarkFileProvider prodiver:mActivity.getPlugins(WaterMarkFileProvider.class)){
				Collection<String> col = prodiver.getWaitWaterFiles();
				if(col != null){
					for(String s:col){
						if(isWaterFile(s)){
							continue;
						}						
						wait.add(s);
					}
					if(!wait.isEmpty()){
						requestAddWaterMark(wait);
						return true;
					}
				}
			}
		}
		return false;
	}

	private void requestAddWaterMark(final List<String> files) {
		mActivity.showXProgressDialog(WUtils.getString(R.string.camera_photo_saving));
        XApplication.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Results build in a local map and reach mWaterFiles only inside the posted
                // runnable.
                final HashMap<String,String> temp = new HashMap<String, String>();
                for (String photo : files) {
                    String out = FilePaths.generateTempPicturePath(mTempFolder);
                    if (addWaterMark(photo, out)) {
                        temp.put(photo, out);
                    } else {
                        // A failed file maps to itself, so it counts as done and is not retried.
                        temp.put(photo, photo);
                    }
                }
                
                // If the activity is finishing, results are discarded and nothing is posted.
                if(mActivity.isFinishing()){
                	return;
                }
                mActivity.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissXProgressDialog();
                        onAddWaterMarkComplete(temp);
                    }
                });
            }
        });

	}
	
	protected void onAddWaterMarkComplete(HashMap<String,String> files){
		// Checked again because the activity may start finishing between the post and this run.
		if(mActivity.isFinishing()){
			return;
		}
		mWaterFiles.putAll(files);
		// Re-runs submit interception; the files just mapped are now skipped by isWaterFile.
		mActivity.requestSubmit();
	}
	
	public boolean isWaterFile(String path){
		// True only for a path not starting with "http" that already has an entry.
		return !path.startsWith("http") && mWaterFiles.containsKey(path);
	}
	
	@Override
	public boolean onInterceptSubmit() {
		return requestUpload();
	}
	
	/**
	 * Null for a path with no recorded result.
	 */
	public String getWaterFile(String imginfo){
		return mWaterFiles.get(imginfo);
	}
	
	public Collection<String> getWaterFiles(){
		return mWaterFiles.values();
	}
	
	public static interface WaterMarkFileProvider extends ActivityBasePlugin{
		public Collection<String> getWaitWaterFiles();
	}
	
	public boolean addWaterMark(String inputFile,String outputFile){
		// The class lock stops two threads from creating separate handlers.
		synchronized (WaterMarkHandler.class) {
			if(mWaterMarkHandler == null){
				mWaterMarkHandler = new WaterMarkHandler(); 
			}
		}
		// The default bitmap provider is set once. Its location comes from the activity only if it
		// implements WaterMarkLocationProvider, else null.
		if(mWaterMarkHandler.getWaterBmpProvider() == null){
			mWaterMarkHandler.setWaterBmpProvider(new SimpleWaterBmpProvider().setWaterMarkLocationProvider(new WaterMarkLocationProvider() {
				@Override
				public String getLocation() {
					InfoItemActivity a = getActivity();
					return a instanceof WaterMarkLocationProvider ? ((WaterMarkLocationProvider)a).getLocation() : null;
				}
			}));
		}
		if(mSettings != null){
			// Current water settings are reapplied on every call, so settings events take effect
			// for later files.
			mWaterMarkHandler.setWaterSettings(mSettings.water);
		}
		return mWaterMarkHandler.addWaterMark(inputFile, outputFile);
	}
}
