/*
 * Runs one attachment field (photos, videos, audio) on an info-item form. The first layout creates
 * the FileAdapter and, in fill mode inside a FillActivity, also the upload helper and the chooser.
 * Files come in from saved field data, the chooser callbacks or a chosen video. Every change goes
 * through notifyDataSetChanged, which copies the adapter's list into the item's DataContext. At
 * submit, getUploadFiles and getWaitWaterFiles feed the upload and watermark interceptors, and
 * buildFileJsonArray swaps local paths for uploaded URLs, preferring a watermarked copy; both rely
 * on the interceptor set in onAttachActivity.
 */
package com.garbenor.infoitem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.adapter.FileAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.common.LookPhotosActivity;
import com.garbenor.common.choose.ChooseProvider;
import com.garbenor.common.choose.ChooseVideoProvider;
import com.garbenor.core.FilePaths;
import com.garbenor.core.IDObject;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.file.FileInfo;
import com.garbenor.file.FileType;
import com.garbenor.infoitem.photo.ChoosePhotoProvider;
import com.garbenor.infoitem.viewprovider.FileViewProvider;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.FileUriPermissionCompat;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.activity.fun.FillPhotoLookActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.a.dialog.PositveButtonDialogClickListener;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.FillCodeActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.BundleBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single instance serves as layout plugin, grid click and delete listener, chooser callback,
 * adapter source and upload/watermark file source for one field, so all callbacks share the same
 * mFileAdapter.
 */
public class CustomFieldLayoutFile extends InfoItemActivity.CustomFieldLayoutActivityPlugin 
															implements InfoItemActivity.CustomFieldLayoutExtendPlugin,
															com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider,
															XUploadFileHelper.OnBitmapErrorListener,
															GridAdapterWrapper.OnGridItemClickListener,
															com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper.OnDelListener,
															InfoItemActivity.InfoItemActivityResultHandlerPlugin,
															ChooseVideoProvider.ChooseVideoCallback,
															ChoosePhotoProvider.PhotoChooseCallBack,
															FileViewProvider.FileAdapterCreator,
															UploadFileSubmitIntercepter.UploadFilePluginEx,
															WaterMarkSubmitIntercepter.WaterMarkFileProvider{
	
	// Refreshes the file list when the media scanner reports a file
	private BroadcastReceiver receiver = new BroadcastReceiver(){
	      @Override
	      public void onReceive(Context context, Intent intent) {
	          notifyDataSetChanged();
		      }
	};  
	/**
	 * Set once, on the first layout pass; notifyDataSetChanged and every request-code and
	 * temp-folder helper read it, so they need a layout pass to have run first.
	 */
	InfoItem mInfoItem;
	/**
	 * Id of the field laid out on the first pass.
	 */
	String mType;
	FileAdapter mFileAdapter;
	
	/**
	 * The field's own UIParam or a fresh default, with the click and delete listeners filled in by
	 * initUiParam.
	 */
	UIParam mUiparam;
	
	/**
	 * Assigned only in fill mode inside a FillActivity; the add-cell branch of onGridItemClicked
	 * calls it.
	 */
	private ChooseProvider mFileChooseProvider;
	/**
	 * Also assigned only on that fill path; buildFileJsonArray and findHttpPath use it to map
	 * local paths to uploaded URLs.
	 */
	private XUploadFileHelper mUploadFileHelper;
	private WaterMarkSubmitIntercepter mWaterMarkSubmitIntercepter;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		
		mWaterMarkSubmitIntercepter = WaterMarkSubmitIntercepter.get(activity);
		// Paired with the unregister in onDestroy.
		activity.registerReceiver(receiver, new IntentFilter( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(receiver);
		// Removes the per-item temp folder that generateTempPicturePath and generateTempVideoPath
		// write into, so those files do not outlive the screen.
		FileHelper.deleteFolder(getFolderPath());
	}
	
	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItem item, CustomField field) {
		// Item is null only on the first pass, so the adapter, upload helper and chooser are
		// created once; later passes only reapply field settings.
		if(item == null){
			item = CustomFieldHelper.buildInfoItem(field);
			item.showArrow(mActivity.isFill());
			mType = field.getId();
			mInfoItem = item;
			
			mFileAdapter = new FileAdapter();
			if(mActivity.isFill() && mActivity instanceof FillActivity){
				FillActivity activity = (FillActivity) mActivity;
				// Registering the upload interceptor ties this field's getUploadFiles list into
				// the submit flow, and its helper later resolves getUrl for local paths.
				mUploadFileHelper = UploadFileSubmitIntercepter.register(activity).getUploadHelper();
				mUploadFileHelper.setOnBitmapErrorListener(this);
				mFileChooseProvider = field.findParam(ChooseProvider.class);
				mActivity.registerPlugin(mFileChooseProvider);
				activity.requestLocate();
			}
		}
		
		// Looked up on every pass, not just the first.
		FieldPlugin fieldPlugin = field.findParam(FieldPlugin.class);
		if(fieldPlugin != null){
			registerFieldPlugin(fieldPlugin);
		}
		
		CustomFieldHelper.setInfoItem(item, field);
		
		// Runs on every pass, so the view provider and mExtra are rebuilt each time the field is
		// laid out.
		initUiParam(item, field);
		
		return item;
	}
	
	private void initUiParam(InfoItem item,CustomField field){
		UIParam uiparam = field.findParam(UIParam.class);
		if(uiparam == null){
			uiparam = new UIParam();
		}
		// Listeners are filled in only when the field's UIParam left them null, so a supplied
		// UIParam can take over click or delete handling.
		if(uiparam.mOnGridItemClickListener == null){
			uiparam.mOnGridItemClickListener = this;
		}
		if(uiparam.mOnDelListener == null){
			uiparam.mOnDelListener = this;
		}
		
		// FileViewProvider gets this plugin as its FileAdapterCreator, so it draws mFileAdapter
		// through onCreateFileAdapter.
		item.viewProvider(new FileViewProvider(this));
		
		mUiparam = uiparam;
		item.mExtra = uiparam;
	}
	
	@Override
	public FileAdapter onCreateFileAdapter() {
		return mFileAdapter;
	}
	
	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	public void onLayoutInfoItem(InfoItemActivity.CustomFieldLayoutPlugin plugin, InfoItem item, CustomField field) {
		// Saved "data" is first parsed as FileInfo objects; if that throws, it is parsed again as
		// plain strings, each turned into a photo whose thumb is its path, e.g. ["a.jpg"] gives
		// FileInfo("a.jpg","photo") with thumb "a.jpg". Both paths pass false as mustFit.
		if(CustomFieldHelper.isDataNotEmpty(field)){
			try {
				if(field.mPropertys.hasValue("data")){
					try {
						List<FileInfo> files = JsonParseUtils.parseArrays(field.mPropertys.getJSONArray("data"), FileInfo.class);
						replaceAll(files,false);
					} catch (Exception e) {
						e.printStackTrace();
						// Fall back to a plain array of photo paths
						List<String> arrays = JsonParseUtils.parseArrays(field.mPropertys.getJSONArray("data"), String.class);
						List<FileInfo> newArrays = new ArrayList<FileInfo>();
						for(String path : arrays){
							FileInfo info = new FileInfo(path, "photo").setThumb(path);
							newArrays.add(info);
						}
						replaceAll(newArrays,false);
					}
				}
			} catch (Exception e) {
				// Also catches a failure of the string fallback, in which case no saved files are
				// loaded.
				e.printStackTrace();
			}
		}
	}
	
	public void replaceAll(Collection<FileInfo> files,boolean notifyChange){
		mFileAdapter.replaceAll(files);
		notifyDataSetChanged(notifyChange);
	}
	
	protected void notifyDataSetChanged(){
		notifyDataSetChanged(true);
	}
	
	protected void notifyDataSetChanged(boolean mustFit){
		// An empty list sends a null result. Otherwise the DataContext is created or updated with
		// a new ArrayList of the files, so later adapter edits do not reach it until the next
		// call.
		if(getAllFileInfo().isEmpty()){
			mActivity.notifyInfoItemChanged(mInfoItem, null,mustFit);
		}else{
			if(mInfoItem.mFindResult == null){
				mInfoItem.mFindResult = new DataContext(mInfoItem.getId(), mInfoItem.mName.toString(), 
						new ArrayList<FileInfo>(getAllFileInfo()));
			}else{
				mInfoItem.mFindResult.object = new ArrayList<FileInfo>(getAllFileInfo());
			}
			
			mActivity.notifyInfoItemChanged(mInfoItem,mustFit);
		}
	}
	
	@Override
	public void onBuildFillHttpValue(String id, DataContext find,
			Propertys propertys) {
			// Stores the JSON array under the field id; the find argument is not used.
			propertys.put(id, buildFileJsonArray());
	}
	
	public JSONArray buildFileJsonArray(){
		JSONArray jsonArray = new JSONArray();
		// Gives an empty array when the adapter is missing or holds no files.
		if(mFileAdapter != null && mFileAdapter.getRealCount() > 0){
			Collection<FileInfo> files = mFileAdapter.getAllItem();
			for(FileInfo file : files){
				// Videos become objects {url, pic}; all other types become plain path strings.
				// Remote video paths keep their own thumb, while a local video takes its URL
				// straight from the upload helper and its thumb through findHttpPath.
				if(file.isType("video")){
					try{
						JSONObject jsonObject = new JSONObject();
						String originUrl = file.path;
						// The prefix test also matches "https" paths.
						if(originUrl.startsWith("http")){
							jsonObject.put("url", originUrl);
							jsonObject.put("pic", file.thumb);
						}else{
							String url = mUploadFileHelper.getUrl(originUrl);
							String thumbUrl = findHttpPath(file.thumb);
							jsonObject.put("url", url);
							jsonObject.put("pic", thumbUrl);
						}
						jsonArray.put(jsonObject);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					String path = file.path;
					if(path.startsWith("http")){
						jsonArray.put(path);
					}else{
						// If no uploaded URL is found, the local path itself is written, e.g.
						// "/sd/a.jpg" stays "/sd/a.jpg".
						String url = findHttpPath(path);
						if(!TextUtils.isEmpty(url)){
							path = url;
						}
						jsonArray.put(path);
					}
				}
			}
		}
		return jsonArray;
	}
	
	public String findHttpPath(String path){
		// When a watermarked copy of the path exists, the uploaded URL of that copy is returned
		// instead of the original's.
		String water = mWaterMarkSubmitIntercepter.getWaterFile(path);
		if(TextUtils.isEmpty(water)){
			return mUploadFileHelper.getUrl(path);
		}else{
			return mUploadFileHelper.getUrl(water);
		}
	}
	
	@Override
	public Collection<String> getWaitWaterFiles() {
		Collection<String> files = new ArrayList<String>();
		Collection<FileInfo> fileInfos = getAllFileInfo();
		for(FileInfo info : fileInfos){
			if(info.isType("video")){
				files.add(info.thumb);
			}else if(info.isType("photo")){
				files.add(info.path);
			}
		}
		return files;
	}
	
	public void requestSubmit(){
		if(mActivity.isFill()){
			mActivity.requestSubmit();
		}
	}
	
	/**
	 * Counts every real item, videos and audio included, not only photos.
	 */
	public int getPhotoCount(){
		return mFileAdapter.getRealCount();
	}
	
	/**
	 * Launch codes are keyed by item id plus class name, so getRequestCode can match results in
	 * onActivityResult.
	 */
	public int registerRequestCode(String className){
		return mActivity.registerLaunchCode(mInfoItem.getId(), className);
	}
	
	public int getRequestCode(String className){
		return mActivity.getLaunchCode(mInfoItem.getId(),className);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onGridItemClicked(GridAdapterWrapper wAdapter, View v,
			int position) {
		// Positions 0 to realCount-1 are files, realCount is the add cell, and anything beyond
		// opens FillCodeActivity; with 3 files, 0–2 open a file, 3 adds and 4 or more go to the
		// code screen.
		if(position > getPhotoCount()){
			SystemUtils.launchActivityForResult(mActivity, FillCodeActivity.class
					,mActivity.registerLaunchCode(mInfoItem.getId())); 
		}else if(position == mFileAdapter.getRealCount()){
			// The remaining room is passed to the chooser, e.g. max 9 with 3 present gives
			// maxchoosecount 6.
			if(mFileAdapter.getRealCount() < mFileAdapter.getMaxCount()){
				// Interceptor plugins are asked in order; the first that returns true stops the
				// built-in chooser.
				for(ChooseInterceptListener l : getPlugins(ChooseInterceptListener.class)){
					if(l.onInterceptChoose(this, mFileAdapter)){
						return;
					}
				}
				Bundle bundle = new BundleBuilder().putInt("maxchoosecount", 
						mFileAdapter.getMaxCount() - mFileAdapter.getRealCount()).build();
				mFileChooseProvider.choose(mActivity, this,bundle, 
						mActivity.registerLaunchCode(mInfoItem.getId(), mFileChooseProvider.getClass().getName()));
			}else{
				ToastManager.getInstance(XApplication.getApplication()).show(
						XApplication.getApplication().getString(com.garbenor.core.R.string.photo_add_limit, mFileAdapter.getMaxCount()));
			}
		}else{
			// An interceptor returning true here replaces the built-in viewer for this file.
			FileInfo info = (FileInfo) mFileAdapter.getItem(position);
			if(null!=info){
				for(LookInterceptListener l : getPlugins(LookInterceptListener.class)){
					if(l.onInterceptLook(this, info)){
						return;
					}
				}
				if(info.isType("photo")){
					// In fill mode the viewer is started for a result so that deletions made there
					// come back through onActivityResult; otherwise it only shows the photos.
					if(mActivity.isFill()){
						FillPhotoLookActivity.launchForResult(mActivity, info.path,toIdArray(getFileInfosByType(info.type)),registerRequestCode(FillPhotoLookActivity.class.getName()));
					}else{
						LookPhotosActivity.launch(mActivity, info.path,toIdArray(getFileInfosByType(info.type)));
					}
				}else{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Non-photo files are opened through the app's FileProvider, typed as audio or
					// else video; this assumes the path is on the device.
					intent.setDataAndType(FileUriPermissionCompat.adaptUriAndGrantPermission(mActivity, intent, new File(info.path)),
							info.isType(FileType.Type_Audio) ? "audio/*" : "video/*");
					mActivity.startActivity(intent);
				}
			}
		}
	}
	
	
	public List<FileInfo> getFileInfosByType(String type){
		return getFileInfosByType(type,null);
	}
	
	/**
	 * Files of another type are added to removes when it is given; the returned list keeps adapter
	 * order.
	 */
	public List<FileInfo> getFileInfosByType(String type,List<FileInfo> removes){
		List<FileInfo> list = new ArrayList<FileInfo>();
		Collection<FileInfo> allFileInfo = mFileAdapter.getAllItem();
		for (FileInfo fileInfo : allFileInfo) {
			if(fileInfo.isType(type)){
				list.add(fileInfo);
			}else if(removes != null){
				removes.add(fileInfo);
			}
		}
		return list;
	}
	
	/**
	 * A String gives a one-element list and a collection gives its strings and IDObject ids,
	 * skipping other elements; any other input gives an empty list. An exception while iterating
	 * keeps the ids collected so far.
	 */
	public static ArrayList<String> toIdArray(Object data){
		ArrayList<String> idArrays = new ArrayList<String>();
		if(data instanceof String){
			String id = (String) data;
			idArrays.add(id);
		}else if(data instanceof Collection<?>){
			try {
				Collection<?> arrays = (Collection<?>) data;
				for(Object o : arrays){
					if(o instanceof String){
						String id = (String) o;
						idArrays.add(id);
					}else if(o instanceof IDObject){
						IDObject d = (IDObject) o;
						idArrays.add(d.getId());
					}
				}
			} catch (Exception e) {
			}
		}
		return idArrays;
	}
	
	@Override
	public void onDelClickListener(Object obj) {
		if(obj instanceof FileInfo){
			final FileInfo fileInfo = (FileInfo) obj;
			// The file is removed and the item refreshed only after the user confirms.
			mActivity.showYesNoDialog(com.garbenor.core.R.string.dialog_delete_msg, new PositveButtonDialogClickListener() {
				@Override
				public void onPositiveButtonClicked(DialogInterface dialog) {
					mFileAdapter.removeItem(fileInfo);
					notifyDataSetChanged();
				}
			});
		}
	}
	
	public void addChoosePics(List<FileInfo> chooses){
		mFileAdapter.addAll(chooses);
		notifyDataSetChanged();
	}
	
	public void addFileInfo(FileInfo info){
		mFileAdapter.addItem(info);
		notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The viewer sets a result only when photos were deleted; left with back it gives none.
		if(resultCode == Activity.RESULT_OK && requestCode == getRequestCode(FillPhotoLookActivity.class.getName())){
			onLookPhotoActivityResult(data);
		}
	}
	
	/**
	 * Each path in the "delete" extra removes the item whose id matches it, followed by one
	 * refresh for the whole batch.
	 */
	protected void onLookPhotoActivityResult(Intent data){
		if(mFileAdapter != null){
			ArrayList<String> paths = data.getStringArrayListExtra("delete");
			for(String p : paths){
				mFileAdapter.removeItemById(p);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Left empty; viewer results are handled in onActivityResult above.
	 */
	@Override
	public void onHandleActivityResult(final int requestCode, InfoItem item, Intent data) {
		
	}
	
	@Override
	public void onVideoChoosed(Activity activity, final String videoPath, final long duration) {
		// An existing thumbnail file is reused. Otherwise the frame is decoded and saved on a
		// background thread, and the file is added through mActivity.post so the adapter is
		// changed on the activity's thread.
		final String thumbPath = FilePaths.getThumbPath(videoPath);
		if(FileHelper.isFileExists(thumbPath)){
			addVideoFile(videoPath,thumbPath,duration);
		}else{
			XApplication.runOnBackground(new Runnable() {
				@Override
				public void run() {
					Bitmap thumnail = SystemUtils.getVideoThumbnail(videoPath);
					FileHelper.saveBitmapToFile(thumbPath, thumnail);
					mActivity.post(new Runnable() {
						@Override
						public void run() {
							addVideoFile(videoPath, thumbPath, duration);
						}
					});
				}
			});
		}
	}
	
	public void addVideoFile(String videoPath,String thumb,long duration){
		FileInfo info = new FileInfo(videoPath, "video");
		info.setThumb(thumb);
		info.setDuration(duration);
		addFileInfo(info);
	}
	
	@Override
	public void onPhotoChoosed(Activity activity, final List<FileInfo> pics) {
		addChoosePics(pics);
	}
	
	/**
	 * Returns the adapter's own list; the DataContext gets a copy of it instead.
	 */
	public List<FileInfo> getAllFileInfo(){
		return mFileAdapter.getAllItem();
	}
	
	/**
	 * One temp folder per item id, shared by both temp-path generators and deleted in onDestroy.
	 */
	public final String getFolderPath(){
		return FilePaths.getFileTempFolderPath(mInfoItem.getId());
	}
	
	public String generateTempPicturePath(){
		return getFolderPath() + UUID.randomUUID() + ".jpg";
	}
	
	public String generateTempVideoPath(){
		return getFolderPath() + UUID.randomUUID() + ".mp4";
	}
	
	@Override
	public Collection<XUploadFileHelper.FileInfo> getUploadFiles() {
		Collection<XUploadFileHelper.FileInfo> files = new ArrayList<XUploadFileHelper.FileInfo>();
		Collection<FileInfo> fileInfos = getAllFileInfo();
		for(FileInfo info : fileInfos){
			if(info.isType("video")){
				files.add(new XUploadFileHelper.FileInfo(info.path,"video"));
				String waterFile = mWaterMarkSubmitIntercepter.getWaterFile(info.thumb);
				if(TextUtils.isEmpty(waterFile)){
					files.add(new XUploadFileHelper.FileInfo(info.thumb,"pic"));
				}else{
					files.add(new XUploadFileHelper.FileInfo(waterFile,"pic"));
				}
			}else if(info.isType("photo")){
				String waterFile = mWaterMarkSubmitIntercepter.getWaterFile(info.path);
				if(TextUtils.isEmpty(waterFile)){
					files.add(new XUploadFileHelper.FileInfo(info.path,"pic"));
				}else{
					files.add(new XUploadFileHelper.FileInfo(waterFile,"pic"));
				}
			}else if(info.isType("audio")){
				files.add(new XUploadFileHelper.FileInfo(info.path, "voice"));
			}
		}
		return files;
	}
	
	@Override
	public boolean onBitmapError(String file) {
		return false;
	}

	/**
	 * Plugins of this type registered on the activity can take over the add cell; returning true
	 * skips the built-in chooser.
	 */
	public interface ChooseInterceptListener{
		public boolean onInterceptChoose(CustomFieldLayoutFile plugin,FileAdapter mFileAdapter);
	}
	
	/**
	 * Plugins of this type can take over opening a file; returning true skips the built-in viewer.
	 */
	public interface LookInterceptListener{
		public boolean onInterceptLook(CustomFieldLayoutFile plugin,FileInfo info);
	}
	
}
