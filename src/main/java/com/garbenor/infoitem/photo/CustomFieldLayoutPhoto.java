/*
 * Drives a photo field on an info-item screen. It builds the field's item once and keeps the photo
 * paths in a PhotoAdapter. After each change it mirrors a copy of that list into the item's
 * DataContext so the activity can redraw and submit it. Grid clicks add, view or edit photos, and
 * activity results feed new or removed paths back in. Album, camera and fill-code pictures are
 * always watermarked into the shared camera temp folder. On submit, local paths are swapped for
 * the URLs the upload helper has recorded.
 */
package com.garbenor.infoitem.photo;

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

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.common.LookPhotosActivity;
import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.core.FilePaths;
import com.garbenor.core.NameObject;
import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.bmp.XBitmapProvider;
import com.garbenor.im.ui.simpleimpl.ChoosePictureActivity;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.infoitem.UploadFileSubmitIntercepter;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillPhotoLookActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.PhotoAdapter;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper;
import com.garbenor.waiqing.ui.a.dialog.PositveButtonDialogClickListener;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.FillCodeActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProviderVersion2;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.SimpleWaterBmpProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkHandler;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.WaterMarkLocationProvider;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class CustomFieldLayoutPhoto extends InfoItemActivity.CustomFieldLayoutActivityPlugin
	implements PhotoViewProvider.PhotoAdapterCreator,InfoItemActivity.CustomFieldLayoutExtendPlugin,FillActivity.FillDataContextHttpValueProvider,
		XUploadFileHelper.OnBitmapErrorListener,GridAdapterWrapper.OnGridItemClickListener,EditAdapterWrapper.OnDelListener,InfoItemActivity.InfoItemActivityResultHandlerPlugin{
	
	/**
	 * Replaced each time onCreatePhotoAdapter is called; every other method works on the latest
	 * one.
	 */
	PhotoAdapter mPhotoAdapter;
	
	private WaterMarkHandler mWaterMarkHandler = new WaterMarkHandler();
	String mType;
	UIParam mUiparam;
	/**
	 * Assigned only when the field is laid out in fill mode on a FillActivity; buildPhotoJsonArray
	 * reads it for local paths.
	 */
	private XUploadFileHelper mUploadFileHelper;
	
	/**
	 * Set on first layout; notifyDataSetChanged, request-code lookups and dialogs depend on it, so
	 * they must not run before onLayoutFieldLayout.
	 */
	InfoItemAdapter.InfoItem mInfoItem;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		// Must stay paired with the unregisterReceiver in onDestroy; unregistering a receiver that
		// was never registered throws.
		activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(receiver);
		// Error paths are kept statically on PhotoAdapter, so they are cleared here rather than
		// per item.
		PhotoAdapter.clearErrorPath();
		
    	try{
        	FileHelper.deleteFolder(FilePaths.getCameraTempFolderPath());
    	}catch(Exception e){
    		
    	}
	}
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItemAdapter.InfoItem InfoItem,
			CustomField customField) {
		// The item is built only on the first call; later calls just refresh its values and its
		// view provider.
		if(InfoItem == null){
			InfoItem = CustomFieldHelper.buildInfoItem(customField);
			InfoItem.showArrow(mActivity.isFill());
			mType = customField.getId();
			mInfoItem = InfoItem;
			if(mActivity.isFill() && mActivity instanceof com.garbenor.infoitem.FillActivity){
				com.garbenor.infoitem.FillActivity fillActivity = (com.garbenor.infoitem.FillActivity)mActivity;
				// Location is requested up front so the watermark's location text can be filled by
				// the time a photo is taken.
				fillActivity.requestLocate();
				
				mUploadFileHelper = UploadFileSubmitIntercepter.register(fillActivity).getUploadHelper();
				mUploadFileHelper.setOnBitmapErrorListener(this);
			}
		}
		// Runs on every call, including the first, so field changes and the UI parameters are
		// reapplied each time.
		CustomFieldHelper.setInfoItem(InfoItem, customField);
		initUiParam(InfoItem, customField);
		return InfoItem;
	}
	
	private void initUiParam(InfoItemAdapter.InfoItem InfoItem,CustomField customField){
		// Listener slots left empty by the field's own UIParam default to this object; slots it
		// already sets are kept.
		UIParam param = customField.findParam(UIParam.class);
		if(null == param){
			param = new UIParam();
		}
		if(param.mPhotoAdapterCreator == null){
			param.mPhotoAdapterCreator = this;
		}
		if(param.mOnGridItemClickListener == null){
			param.mOnGridItemClickListener = this;
		}
		if(param.mOnDelListener == null){
			param.mOnDelListener = this;
		}
		PhotoViewProviderVersion2 provider = new PhotoViewProviderVersion2(param.mPhotoAdapterCreator);
		InfoItem.viewProvider(provider);
		mUiparam = param;
		
		// The same UIParam is also stored on the item so the view side can read it.
		InfoItem.mExtra = param;
	}
	
	@Override
	public PhotoAdapter onCreatePhotoAdapter() {
		mPhotoAdapter = new PhotoAdapter();
		return mPhotoAdapter;
	}
	
	@Override
	public void onLayoutInfoItem(InfoItemActivity.CustomFieldLayoutPlugin parent,
			InfoItemAdapter.InfoItem InfoItem, CustomField customField) {
		// Restores saved photos from the field's "data" JSON array without keeping edit state
		// (holdEdit false). A parse failure leaves the list as it was.
		if(CustomFieldHelper.isDataNotEmpty(customField)){
			try{
				if(customField.mPropertys.hasValue("data")){
					replaceAll(JsonParseUtils.parseArrays(customField.mPropertys.getJSONArray("data"), String.class),false);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void replaceAll(Collection<String> collection,boolean holdEdit){
		mPhotoAdapter.replaceAll(collection);
		notifyDataSetChanged(holdEdit);
	}
	
	protected void notifyDataSetChanged(){
		notifyDataSetChanged(true);
	}
	
	protected void notifyDataSetChanged(boolean holdEdit){
		// The DataContext is created once with the item's id and name; afterwards only its object
		// is swapped. A new ArrayList each time keeps the stored value from changing with later
		// adapter edits.
		if(mInfoItem.mFindResult == null){
			mInfoItem.mFindResult = new DataContext(mInfoItem.getId(), mInfoItem.mName.toString(), new ArrayList<String>(mPhotoAdapter.getAllItem()));
		}else{
			mInfoItem.mFindResult.object = new ArrayList<String>(mPhotoAdapter.getAllItem());
		}
		mActivity.notifyInfoItemChanged(mInfoItem,holdEdit);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any media-scan broadcast, even for an unrelated file, refreshes the field while
			// keeping edit state.
			notifyDataSetChanged();
		}
	};
	
	@Override
	public void onBuildFillHttpValue(String name, DataContext dataContext,
			Propertys p) {
		p.put(name, buildPhotoJsonArray());
	}
	
	public JSONArray buildPhotoJsonArray(){
		JSONArray array = new JSONArray();
		// Without an adapter, or with no real photos, an empty array is returned.
		int count = mPhotoAdapter == null ? 0 : mPhotoAdapter.getRealCount();
		if(count > 0){
			for(String path : mPhotoAdapter.getAllItem()){
		    	// Paths starting with "http" are already remote and go out unchanged. A local path
		    	// is replaced by its uploaded URL when the helper has one, and otherwise is sent
		    	// as the local path.
		    	if(path.startsWith("http")){
		    		array.put(path);
		    	}else{
		    		String url = mUploadFileHelper.getUrl(path);
		    		if(!TextUtils.isEmpty(url)){
		    			path = url;
	    			}
		    		array.put(path);
		    	}
			}
    	}
		return array;
	}
	
	public void requestSubmit(){
		if(mActivity.isFill()){
			mActivity.requestSubmit();
		}
	}
	
    @Override
	public boolean onBitmapError(String filepath) {
		final String path = filepath;
		// 检查内存缓存中是否存在该图片
		String k = XBitmapProvider.generateFileBitmapCacheKey(filepath);
		Bitmap b = XBitmapProvider.getImageLoader().getMemoryCache().get(k);
		if(b == null){
			String mImageSizeString = MemoryCacheUtils.generateKey(filepath, new ImageSize(WQApplication.getScreenWidth()*2/3, WQApplication.getScreenWidth()*2/3));
			b = XBitmapProvider.getImageLoader().getMemoryCache().get(mImageSizeString);
		}
		
		if(null != b){
			// A cached bitmap is written back over the unreadable file at quality 100, and true is
			// returned so the upload can go on with it.
			FileHelper.saveBitmapToFile(filepath, b, 100);
			return true;
		}
		
		final int index = mPhotoAdapter.indexOf(filepath);
		// The message names the field, or a generic photo label when there is no item, and gives
		// the photo's 1-based position. Index 2 is shown as 3.
		mActivity.showYesNoDialog(R.string.ok, R.string.cancel, 
				WUtils.getString(
						R.string.toast_upload_file_bitmap_error, 
						mInfoItem == null ? WUtils.getString(R.string.photo) : mInfoItem.mName,
						index + 1), 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming drops the photo and retries the submit. Declining marks the
						// path as an error and redraws without submitting.
						if(which == DialogInterface.BUTTON_POSITIVE){
							mPhotoAdapter.removeItem(path);
							mActivity.requestSubmit();
						}else{
							
							PhotoAdapter.addErrorPath(path);
							mActivity.notifyInfoItemChanged(mInfoItem, true);
						}
					}
				});
		return false;
	}
	
	public int getPhotoCount(){
		return mPhotoAdapter.getRealCount();
	}
	
	public boolean isOnlyCamera(){
		// False when no UIParam has been set up yet.
		return mUiparam != null && mUiparam.mOnlyCameara;
	}
	
	public int registerRequestCode(String action){
		// Launch codes are keyed by the item id plus an action string; onActivityResult uses
		// getRequestCode with the same class names to route results.
		return mActivity.registerLaunchCode(mInfoItem.getId(), action);
	}
	
	public int getRequestCode(String action){
		return mActivity.getLaunchCode(mInfoItem.getId(), action);
	}
	
	@Override
	public void onGridItemClicked(GridAdapterWrapper adapter, View v,
			int index) {
		// Grid positions past the add slot open the fill-code screen, with a code registered by
		// item id alone. Its result arrives through onHandleActivityResult.
		if(index > getPhotoCount()){
			SystemUtils.launchActivityForResult(mActivity, FillCodeActivity.class, mActivity.registerLaunchCode(mInfoItem.getId()));
		}
		else if(index == mPhotoAdapter.getRealCount()){
			if(mPhotoAdapter.getRealCount() < mPhotoAdapter.getMaxCount())
			{
				if(isOnlyCamera()){
					mActivity.launchCameraPhoto(false);
				}
				else{
					Context context = mActivity.getDialogContext();
					List<Menu> menus = new ArrayList<Menu>();
					menus.add(new Menu(1, R.string.photograph));
					menus.add(new Menu(2, R.string.choose_from_albums));
					
					MenuFactory.getInstance().showMenu(context, menus, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == 0){
								mActivity.launchCameraPhoto(false);
							}else if(which == 1){
								Bundle bundle = new Bundle();
								// The album is limited to the remaining room, for example a
								// maximum of 9 with 4 photos allows 5 more.
								bundle.putInt("maxchoosecount", mPhotoAdapter.getMaxCount() - mPhotoAdapter.getRealCount());
								
								SystemUtils.launchActivityForResult(mActivity, 
										ChoosePictureActivity.class, bundle, registerRequestCode(ChoosePictureActivity.class.getName()));
							}
						}
					});	
				}
			} else {
				ToastManager.getInstance(XApplication.getApplication()).show(XApplication.getApplication().getString(R.string.photo_add_limit, mPhotoAdapter.getMaxCount()));
			}
		}else{
			String pic = mPhotoAdapter.getItem(index);
            // In fill mode the viewer is started for a result so deletions can come back;
            // otherwise photos are only viewed.
            if(mActivity.isFill()){ // 修改
            	FillPhotoLookActivity.launchForResult(mActivity, 
            			pic, // 当前选中的图片路径
            			new ArrayList<String>(mPhotoAdapter.getAllItem()), //图片列表
            			registerRequestCode(FillPhotoLookActivity.class.getName()));
            }else{ // 查看
            	LookPhotosActivity.launch(
            			mActivity, 
            			pic, // 当前选中的图片路径
            			new ArrayList<String>(mPhotoAdapter.getAllItem())); //图片列表
            }
		}
	}

	@Override
	public void onDelClickListener(Object parent) {
		// Only String parents are handled; deletion waits for the user to confirm.
		if(parent instanceof String){
			final String photo = (String)parent;
			mActivity.showYesNoDialog(R.string.dialog_delete_msg,new PositveButtonDialogClickListener() {
				
				@Override
				public void onPositiveButtonClicked(DialogInterface dialog) {
					mPhotoAdapter.removeItem(photo);
					notifyDataSetChanged();
				}
			});
		}
	}
	
	public void addChoosePics(List<String> pics){
		mPhotoAdapter.addAll(pics);
		notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == getRequestCode(ChoosePictureActivity.class.getName())){
	    	try{
	    		// An empty selection changes nothing. A null intent or extra throws and is caught
	    		// below.
	    		final ArrayList<NameObject> nameObjects = (ArrayList<NameObject>) data.getSerializableExtra("pics");
	    		if(nameObjects.size() > 0){
	    			mActivity.setIsXProgressFocusable(true);
	    			mActivity.showXProgressDialog(WUtils.getString(R.string.camera_photo_saving));
	    			XApplication.runOnBackground(new Runnable() {
						
						@Override
						public void run() {
				    		// Each picked photo gets a new temp path that is added whether or not
				    		// watermarking succeeded, because addWaterMark reports no result.
				    		final List<String> pics = new ArrayList<String>();
				    		for(NameObject nameObject : nameObjects){
				    			String newPath = generateCameraPath();
				    			addWaterMark(nameObject.getId(), newPath);
				    			pics.add(newPath);
				    		}
				    		WQApplication.runOnUIThread(new Runnable() {
								
								@Override
								public void run() {
						    		mActivity.dismissXProgressDialog();
						    		addChoosePics(pics);
								}
							});
						}
					});
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
		}
		else if(requestCode == getRequestCode(FillPhotoLookActivity.class.getName())){
			onLookPhotoActivityResult(data);
		}
	}

	protected void onLookPhotoActivityResult(Intent data){
		if(mPhotoAdapter != null){
			// Paths listed under "delete" are removed, and the list is refreshed while keeping
			// edit state.
			ArrayList<String> list = data.getStringArrayListExtra("delete");
			mPhotoAdapter.removeAllItem(list);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onHandleActivityResult(int resultCode, InfoItemAdapter.InfoItem InfoItem,
			Intent data) {
		// Results other than OK are ignored; an OK result carries the picture path and a code.
		if(resultCode == Activity.RESULT_OK){
			String pic = data.getStringExtra("pic");
			String code = data.getStringExtra("code");
			onPictureChoosed(pic, code);
		}
	}
	
	public void onPictureChoosed(String pic,String from){
		// The picture is always watermarked into a new temp path, and that new path, not the
		// original, is what gets added.
		String destPath = generateCameraPath();
		addWaterMark(pic,destPath);
		mPhotoAdapter.addItem(destPath);
		notifyDataSetChanged();
	}
	
	public String generateCameraPath(){
		return FilePaths.getCameraTempFolderPath() + UUID.randomUUID().toString() + ".jpg";
	}
	
	public void addWaterMark(String originalPicPath,String destPicPath){
		// The provider is set up once. Its location text comes from the current location of a
		// FillActivity, or null on any other activity.
		if(mWaterMarkHandler.getWaterBmpProvider() == null){
			mWaterMarkHandler.setWaterBmpProvider(new SimpleWaterBmpProvider()
			.setWaterMarkLocationProvider(new WaterMarkLocationProvider() {
				@Override
				public String getLocation() {
					if(mActivity instanceof com.garbenor.infoitem.FillActivity){
						return ((com.garbenor.infoitem.FillActivity)mActivity).getCurrentLocationDesc();
					}
					return null;
				}
			}));
		}
		mWaterMarkHandler.addWaterMark(originalPicPath,destPicPath);
	}
}
