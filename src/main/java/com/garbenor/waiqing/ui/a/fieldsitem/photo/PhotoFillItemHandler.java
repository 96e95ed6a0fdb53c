/*
 * Runs the photo field of a fill form as a plugin on FillActivity. It keeps the chosen photo paths
 * in a PhotoAdapter, opens the camera, an album picker or a photo viewer when a grid cell is
 * tapped, and watermarks each new photo before adding it. Adapter change notifications are written
 * back to the activity as this field's find result, and mPhotoChanged records user edits for the
 * unsaved-change checks. mHandleResult is armed before a launch and consumed once by
 * needHandleResult, so only results this handler asked for are applied. For sending, the list
 * becomes a JSON array of local paths or upload URLs, copied first for drafts and offline saves.
 */
package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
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
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.FilePaths;
import com.garbenor.core.NameObject;
import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.bmp.XBitmapProvider;
import com.garbenor.im.ui.simpleimpl.ChoosePictureActivity;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillPhotoLookActivity;
import com.garbenor.waiqing.activity.fun.IdPluginCallback;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.PhotoAdapter;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.dialog.PositveButtonDialogClickListener;
import com.garbenor.waiqing.ui.a.draft.DraftPhotoCopyer;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.UploadFileSubmitIntercepter;
import com.garbenor.waiqing.ui.offline.OfflinePhotoCopyer;
import com.garbenor.waiqing.ui.offline.OfflineUploadData;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class PhotoFillItemHandler extends ActivityPlugin<FillActivity> implements GridAdapterWrapper.OnGridItemClickListener,
		FillActivity.SetFindResultHandler,BaseActivity.ChoosePictureEndPlugin,FillActivity.InfoItemEmptyCheckPlugin,
		FillActivity.GetPhotoInfoPlugin,FillActivity.CheckFillChangePlugin,IdPluginCallback,UploadFileSubmitIntercepter.UploadFilePlugin,EditAdapterWrapper.OnDelListener,
		XUploadFileHelper.OnBitmapErrorListener,FillActivity.CheckShowCancelFillDialogPlugin,FillActivity.FillDataContextHttpValueProvider{
	
	/**
	 * Request codes passed to the viewer and album launches and matched again in onActivityResult.
	 */
	public static final int RequestCode_LookPhoto 		= 3000;
	public static final int RequestCode_ChoosePicture 	= 3001;

	/**
	 * When true and no ChoosePictureProvider is set, the add cell opens the camera directly
	 * instead of a camera/album menu.
	 */
	private boolean mOnlyCamera = true;
	
	private PhotoAdapter mPhotoAdapter;
	/**
	 * Key under which the photo list is put into the outgoing Propertys.
	 */
	private String mPhotoHttpName = "pics";
	
	/**
	 * Must be set before pluginRegistered, which reads mMaxCount from it.
	 */
	private UIParam mUIParam;
	
	private WaterMarkHandler mWaterMarkHandler = new WaterMarkHandler();
	private GridAdapterWrapper.OnGridItemClickListener mOnGridItemClickListener;
	
	private XUploadFileHelper mUploadFileHelper;
	
	/**
	 * Plugin id from pluginRegistered; used as the field id for find results and info-item
	 * lookups, and inside the saved-state key.
	 */
	private String mId;
	
	/**
	 * One-shot flag set when this handler starts a camera, picker or viewer and cleared by
	 * needHandleResult; it survives recreation through the instance state.
	 */
	private boolean mHandleResult;
	/**
	 * Set once the user adds or removes photos; replacePhotos and loaded find results leave it
	 * unchanged.
	 */
	private boolean mPhotoChanged;
	
	private ChoosePictureProvider mChoosePictureProvider;
	
	void setUIParam(UIParam uiparam){
		mUIParam = uiparam;
	}
	
	/**
	 * Redraws the photo grid on each media-scanner scan-file broadcast; registered on attach and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			if(mPhotoAdapter != null){
				mPhotoAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onAttachActivity(FillActivity activity){
		super.onAttachActivity(activity);
		activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
	}
	
	@Override
	public void pluginRegistered(String id) {
		mId = id;
		
		final FillActivity act = mActivity;
		mPhotoAdapter = new PhotoAdapter();
		mPhotoAdapter.setMaxCount(mUIParam.mMaxCount);
		// On every change notification, rebuilds this field's DataContext from the adapter
		// contents, starting from an empty one when the activity holds none for mId, and hands it
		// back to refresh the UI.
		mPhotoAdapter.registerDataSetObserver(new DataSetObserver(){
			@Override
			public void onChanged() {
				super.onChanged();
				DataContext dc = mActivity.getFindResult(mId);
				if(dc == null){
					dc = new DataContext("");
				}
				PhotoFieldsItem.buildFindResult(dc, mPhotoAdapter.getAllItem());
				mActivity.setDataContextUpdateUI(mId, dc);
			}
		});
		
		// The upload helper is shared through the page's UploadFileSubmitIntercepter; bitmap read
		// failures during upload come back to onBitmapError.
		UploadFileSubmitIntercepter ufsi = UploadFileSubmitIntercepter.register(mActivity);
		if(act.getTag(WaterMarkFillActivityLocationProvider.class.getName()) == null){
			// 水印定位提供者每个页面只注册一次
			WaterMarkFillActivityLocationProvider lp = new WaterMarkFillActivityLocationProvider();
			// The same tag is how FillWaterBmpProvider.getLocation finds this provider later.
			act.setTag(WaterMarkFillActivityLocationProvider.class.getName(), lp);
			act.registerPlugin(lp);
		}
		
		mUploadFileHelper = ufsi.getUploadHelper();
		mUploadFileHelper.setOnBitmapErrorListener(this);
		
		// 照片不加载草稿
		act.addIgoneDraftId(mId);
		act.setEmptyDataContext(mId);
		// A provider set through setChoosePictureProvider before registration is kept; if the
		// function configuration also yields null, the built-in camera/album flow is used.
		if(mChoosePictureProvider == null){
			mChoosePictureProvider = FunctionManager.getFunctionConfiguration(WUtils.getFunId(act)).getChoosePictureProvider();
		}
	}
	
	public String getId(){
		return mId;
	}
	
	public PhotoFillItemHandler setHttpName(String httpName){
		mPhotoHttpName = httpName;
		return this;
	}
	
	public PhotoFillItemHandler setWaterBmpProvider(WaterMarkHandler.WaterBmpProvider provider){
		mWaterMarkHandler.setWaterBmpProvider(provider);
		return this;
	}
	
	/**
	 * 自定义拍照和选择照片的方式
	 */
	public PhotoFillItemHandler setChoosePictureProvider(ChoosePictureProvider provider){
		mChoosePictureProvider = provider;
		return this;
	}
	
	/**
	 * 点击照片处理回调，此回调后业务侧负责handleGridItemClicked()
	 */
	public PhotoFillItemHandler setOnGridItemClickListener(GridAdapterWrapper.OnGridItemClickListener l){
		mOnGridItemClickListener = l;
		return this;
	}

	public PhotoFillItemHandler setOnlyCamera(boolean onlyCamera) {
		mOnlyCamera = onlyCamera;
		return this;
	}
	
	public String getHttpKey(){
		return mPhotoHttpName;
	}

	public void setPhotoChanged(boolean change){
		mPhotoChanged = change;
	}
	
	/**
	 * Unlike setChoosePics, this does not mark the photos as changed.
	 */
	public void replacePhotos(Collection<String> photoPathes){
		mPhotoAdapter.replaceAll(photoPathes);
	}
	
	public void notifyDataSetChanged(){
		mPhotoAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		PhotoAdapter.clearErrorPath();
		// The tag makes only the first photo handler destroyed on a page delete the camera temp
		// folder, which holds every file from generateCameraPath.
		if(mActivity.getTag("deleteCameraPic") == null){
			mActivity.setTag("deleteCameraPic", true);
			FileHelper.deleteFolder(FilePaths.getCameraTempFolderPath());
		}
		mActivity.unregisterReceiver(receiver);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// The key includes mId so several photo fields on one page keep separate flags.
		outState.putBoolean("handle_pic" + mId, mHandleResult);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			mHandleResult = savedInstanceState.getBoolean("handle_pic" + mId, false);
		}
	}
	
	@Override
	public void onHandleFindResult(String fieldId,
			DataContext dataContext) {
		// Photos loaded from a result are not counted as user edits, since mPhotoChanged is left
		// alone.
		mPhotoAdapter.replaceAllNotNotify(PhotoFieldsItem.getPhotos(dataContext));
	}

	@Override
	public void onGridItemClicked(GridAdapterWrapper gridAdapter, View itemView,
			int position) {
		if(mOnGridItemClickListener == null){
			handleGridItemClicked(itemView, position);
		}else{
			// The flag is armed before the custom listener runs so a result from whatever it
			// launches is handled; if it calls handleGridItemClicked, that method decides the flag
			// again.
			mHandleResult = true;
			mOnGridItemClickListener.onGridItemClicked(gridAdapter, itemView, position);
		}
	}
	
	public void setHandleResult(boolean handleResult){
		mHandleResult = handleResult;
	}
	
	public void handleGridItemClicked(View v, int position) {
		mHandleResult = false;
		// The cell after the last photo is the add cell; with 3 photos, positions 0 to 2 are
		// photos and 3 is add.
		if(position == mPhotoAdapter.getRealCount()){
			if(mPhotoAdapter.getRealCount() < mPhotoAdapter.getMaxCount()){
				mHandleResult = true;
				// add photo btn
				if(mChoosePictureProvider != null){
					mChoosePictureProvider.onLaunchChoosePicture(this);
				}else{
					if(mOnlyCamera){
						mActivity.launchCameraPhoto(false);
					}else{
						Context context = mActivity.getDialogContext();
						List<Menu> listmenu = new ArrayList<Menu>();
						listmenu.add(new Menu(1, R.string.photograph));
						listmenu.add(new Menu(2, R.string.choose_from_albums));
						// Armed again only by a choice; a menu closed without one launches nothing.
						mHandleResult = false;
						MenuFactory.getInstance().showMenu(context, listmenu, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mHandleResult = true;
								// which is the menu index: 0 is the camera entry, 1 the album
								// entry.
								if(which == 0){
									mActivity.launchCameraPhoto(false);
								}else if(which == 1){
									Bundle extras = new Bundle();
									// The picker may return only the free slots, e.g. max 9 with 4
									// photos allows 5.
									extras.putInt("maxchoosecount", mPhotoAdapter.getMaxCount() - mPhotoAdapter.getRealCount());
									SystemUtils.launchActivityForResult(mActivity, ChoosePictureActivity.class, extras, RequestCode_ChoosePicture);
								}
							}
						});
					}
				}
			}else{
				ToastManager.getInstance(XApplication.getApplication()).show(XApplication.getApplication().getString(R.string.photo_add_limit, mPhotoAdapter.getMaxCount()));
			}
		}else{
			String path = mPhotoAdapter.getItem(position);
			InfoItemAdapter.InfoItem ii = mActivity.findInfoItem(mId);
			// Fields that are not fill items open a read-only viewer with no result; editable
			// fields open FillPhotoLookActivity, whose result can delete photos.
			if(ii != null && !ii.isFillItem()){
				ArrayList<String> photos = new ArrayList<String>(getPhotos());
				LookPhotosActivity.launch(mActivity, path, photos);
			}else{
				mHandleResult = true;
				FillPhotoLookActivity.launchForResult(mActivity, path, new ArrayList<String>(getPhotos()), RequestCode_LookPhoto);
			}
		}
	}
	
	public int getMaxCount() {
		return mPhotoAdapter.getMaxCount();
	}

	/**
	 * Returns true at most once per arming, so a second callback for the same launch is ignored.
	 */
	protected boolean needHandleResult(){
		if(mHandleResult){
			mHandleResult = false;
			return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flag is consumed before the result code is checked, so a cancelled launch also
		// disarms it.
		if(!needHandleResult()){
			return;
		}
		
		if(resultCode == Activity.RESULT_OK){
			if(RequestCode_LookPhoto == requestCode){
				onLookPhotoActivityResult(data);
			}else if(RequestCode_ChoosePicture == requestCode){
				// A custom provider takes over the album result entirely.
				if(mChoosePictureProvider != null){
					mChoosePictureProvider.onActivityResult(this, data);
					return;
				}
				try {
					@SuppressWarnings("unchecked")
					final ArrayList<NameObject> photoObjects = (ArrayList<NameObject>) data.getSerializableExtra("pics");
					// A null intent or a missing "pics" extra throws here and is caught below,
					// leaving the list unchanged.
					if(photoObjects.size() > 0){
						mActivity.setIsXProgressFocusable(true);
						mActivity.showXProgressDialog(WUtils.getString(R.string.camera_photo_saving));
						// Watermarking writes files, so it runs in the background behind a
						// progress dialog; each picked photo gets a new temp path, and the results
						// are added on the UI thread in the order picked.
						XApplication.runOnBackground(new Runnable() {
							@Override
							public void run() {
								final List<String> pics = new ArrayList<String>();
								for(NameObject no:photoObjects){
									String path = generateCameraPath();
									addWaterMark(no.getId(), path);
									pics.add(path);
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Like removePics and addChoosePics, marks the photos as changed and reruns the activity's
	 * empty check.
	 */
	public void setChoosePics(List<String> picsPath) {
		mPhotoAdapter.replaceAll(picsPath);
		mPhotoChanged = true;
		mActivity.checkInfoItemEmpty();
	}

	public void removePics(List<String> picsPath) {
		mPhotoAdapter.removeAllItem(picsPath);
		mPhotoChanged = true;
		mActivity.checkInfoItemEmpty();
	}
	
	public void addChoosePics(List<String> picsPath) {
		mPhotoAdapter.addAll(picsPath);
		mPhotoChanged = true;
		mActivity.checkInfoItemEmpty();
	}
	
	public void addWaterMark(String src,String dest) {
		// FillWaterBmpProvider is installed on first use unless a provider was set through
		// setWaterBmpProvider.
		if(mWaterMarkHandler.getWaterBmpProvider() == null){
			mWaterMarkHandler.setWaterBmpProvider(new FillWaterBmpProvider(mActivity));
		}
		mWaterMarkHandler.addWaterMark(src, dest);
	}
	
	@Override
	public Collection<String> getUploadFiles(){
		// Only fill items hand files to the upload step; other fields return null.
		if(mActivity.hasFillItem(getId())){
			return getPhotos();
		}
		return null;
	}
	
	protected void onLookPhotoActivityResult(Intent intent) {
		if(mPhotoAdapter != null){
			// The viewer returns the paths the user deleted under "delete".
			ArrayList<String> delete = intent.getStringArrayListExtra("delete");
			mPhotoAdapter.removeAllItem(delete);
			mPhotoChanged = true;
			mActivity.checkInfoItemEmpty();
		}
	}
	
	@Override
	public void onDelClickListener(Object obj) {
		if(obj instanceof String){
			final String photo = (String) obj;
			// The photo is removed only after the user confirms the dialog.
			mActivity.showYesNoDialog(R.string.dialog_delete_msg, new PositveButtonDialogClickListener() {
				@Override
				public void onPositiveButtonClicked(DialogInterface dialog) {
					mPhotoAdapter.removeItem(photo);
					mPhotoChanged = true;
					mActivity.checkInfoItemEmpty();
				}
			});
		}
		
	}

	/**
	 * Looks for a decoded copy of the unreadable file in the image loader's memory cache, first
	 * under the file key and then under the key for a square two thirds of the screen width (a
	 * 1080-pixel screen gives 720x720). A hit is rewritten to the path at quality 100 and returns
	 * true. A miss returns false and asks the user: confirming drops the photo and submits again,
	 * cancelling marks the path as an error and redraws the item.
	 */
	@Override
	public boolean onBitmapError(final String bitmapPath){
		final String cacheKey = XBitmapProvider.generateFileBitmapCacheKey(bitmapPath);
		Bitmap bitmap = XBitmapProvider.getImageLoader().getMemoryCache().get(cacheKey);
		if(bitmap == null){
			String memoryCacheKey = MemoryCacheUtils.generateKey(bitmapPath, new ImageSize(WQApplication.getScreenWidth() * 2/3, WQApplication.getScreenWidth() * 2/3));
			bitmap = XBitmapProvider.getImageLoader().getMemoryCache().get(memoryCacheKey);
		}
		if(bitmap != null){
			FileHelper.saveBitmapToFile(bitmapPath, bitmap, 100);
			return true;
		}else{
			int index = mPhotoAdapter.indexOf(bitmapPath);
			FieldsItem fi = mActivity.getFieldsItem(getId());
			mActivity.showYesNoDialog(R.string.ok, R.string.cancel,
					WUtils.getString(R.string.toast_upload_file_bitmap_error,
							fi == null ? WUtils.getString(R.string.photo):fi.getName(), index + 1),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE){
								mPhotoAdapter.removeItem(bitmapPath);
								mActivity.requestSubmit();
							}else{
								PhotoAdapter.addErrorPath(bitmapPath);
								mActivity.notifyInfoItemChanged(getId());
							}
						}
					});
		}			
		return false;
	}
	
	@Override
	public void onPictureChoosed(String sourcePath, String compressPath) {
		// Pictures arriving when the flag is not armed are dropped.
		if(needHandleResult()){
			String path = generateCameraPath();
			addWaterMark(sourcePath, path);
			mPhotoAdapter.addItem(path);
			mPhotoChanged = true;
			mActivity.checkInfoItemEmpty();
		}
	}
	
	public String generateCameraPath(){
		// A random UUID name in the camera temp folder, which onDestroy deletes.
		return FilePaths.getCameraTempFolderPath() + UUID.randomUUID().toString() + ".jpg";
	}
	
	@Override
	public boolean onCheckShowCancelFillDialog(){
		return checkPhotoChanged();
	}

	@Override
	public boolean onCheckFillChange() {
		return checkPhotoChanged();
	}

	@Override
	public boolean onCheckEmpty(FillActivity activity, DataContext dc) {
		if(mPhotoAdapter != null){
			// Empty means no real photos; with no adapter the field never counts as empty.
			return mPhotoAdapter.getRealCount() <= 0;
		}
		return false;
	}

	public boolean checkPhotoChanged(){
		return mPhotoChanged;
	}
	
	@Override
	public void onBuildFillHttpValue(String findFileId, DataContext item,
			Propertys out) {
		JSONArray ja = buildPhotoJsonArray();
		
		// Drafts and offline saves copy the photos out of the temp folder first, since that folder
		// is deleted when the page closes; a copy that fails stops an offline save.
		if(mActivity.isBuildingDraft()){
			try {
				DraftPhotoCopyer copyer = new DraftPhotoCopyer(mActivity);
				// A failed draft copy is only logged, and the draft is saved without this key; a
				// failed offline copy below is rethrown and stops the save.
				JSONArray copy = copyer.copyPhoto(mId, ja);
				out.put(mPhotoHttpName, copy.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(mActivity.isSavingOffline()){
			// Each photo handler appends its own key to the shared array under KEY_PicHttpName.
			JSONArray jaPicKeys = out.getJSONArray(OfflineUploadData.KEY_PicHttpName);
			if(jaPicKeys == null){
				jaPicKeys = new JSONArray();
			}
			String key = getHttpKey();
			jaPicKeys.put(key);
			try {
				OfflinePhotoCopyer copyer = new OfflinePhotoCopyer(mActivity);
				out.put(key, copyer.copyPhoto(mId, ja));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			out.put(OfflineUploadData.KEY_PicHttpName, jaPicKeys);
		}else{
			out.put(mPhotoHttpName, ja);
		}
	}
	
	/**
	 * 将照片路径列表转成json，已上传的本地路径替换为url
	 */
	public JSONArray buildPhotoJsonArray(){
		JSONArray ja = new JSONArray();
		if(mPhotoAdapter != null && mPhotoAdapter.getRealCount() > 0){
			Collection<String> listPhoto = getPhotos();
			for(String file:listPhoto){
				// Entries starting with "http" are kept as they are; a local file is replaced by
				// its upload URL once it has one, else its path is kept.
				if(file.startsWith("http")){
					ja.put(file);
				}else{
					String url = mUploadFileHelper.getUrl(file);
					ja.put(TextUtils.isEmpty(url) ? file:url);
				}
			}
		}
		return ja;
	}
	
	@Override
	public int getPhotoCount() {
		return mPhotoAdapter.getRealCount();
	}

	@Override
	public Collection<String> getPhotos(){
		return mPhotoAdapter.getAllItem();
	}

	@Override
	public FillActivity getActivity() {
		return mActivity;
	}
	
	public interface ChoosePictureProvider{
		
		public void onLaunchChoosePicture(PhotoFillItemHandler photoFillItemHandler);
		public void onActivityResult(PhotoFillItemHandler photoFillItemHandler,Intent data);
		
	}
	
	/**
	 * Adds the activity's watermark type to the watermark text after a comma, and takes the
	 * location from the page's shared location provider, giving null when none was registered.
	 */
	static class FillWaterBmpProvider extends SimpleWaterBmpProvider{
		
		protected FillActivity mActivity;
		
		public FillWaterBmpProvider(FillActivity activity){
			mActivity = activity;
		}
		
		@Override
		public void onSetInfo(StringBuffer sb){
			super.onSetInfo(sb);
			if(!TextUtils.isEmpty(mActivity.getWaterMaskType())){
				sb.append(", ").append(mActivity.getWaterMaskType());
			}
		}
		
		@Override
		public String getLocation() {
			WaterMarkFillActivityLocationProvider lp = (WaterMarkFillActivityLocationProvider)
					mActivity.getTag(WaterMarkFillActivityLocationProvider.class.getName());
			if(lp != null){
				return lp.getLocation();
			}
			return null;
		}
		
		@Override
		public boolean isOfflineMode() {
			return WUtils.isOfflineMode(mActivity);
		}
	}
}
