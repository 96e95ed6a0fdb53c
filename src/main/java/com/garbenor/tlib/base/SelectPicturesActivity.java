/*
 * A grid screen that lists local images or videos from MediaStore, newest first, and returns the
 * chosen file paths in EXTRA_PICS. The query runs on a background thread and posts the path list
 * to the main thread, which replaces the adapter contents and closes the progress dialog. The
 * max-size extra sets the mode. A value of 1 or less, or no extra at all, makes a tap return that
 * one item at once. Otherwise taps toggle selection up to the limit and the title button returns
 * them. Paths passed in EXTRA_PICS are marked as selected at start.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.core.bmp.XImageViewAware;
import com.garbenor.im.ui.simpleimpl.ChoosePictureActivity;
import com.garbenor.tlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class SelectPicturesActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	public static final String EXTRA_MAX_SIZE = "extra_max_size";
	public static final String EXTRA_SELECT_VIDEO = "extra_select_video";
	public static final String EXTRA_PICS = "extra_pics";

	protected int mMaxSize;
	protected GridView mGridView;
	
	protected ChoosePictureAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mIsShowChatRoomBar = false;
		super.onCreate(savedInstanceState);
		
		mMaxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, -1);
		// The complete button is added only when more than one item may be chosen.
		if(mMaxSize > 1){
			addTextButtonInTitleRight(R.string.complete);
		}
		mGridView = (GridView)findViewById(R.id.gv);
		// Image loading pauses while the grid is scrolled or flung, as set by the two true flags
		// of PauseOnScrollListener.
		mGridView.setOnScrollListener(new PauseOnScrollListener(XApplication.getImageLoader(), true, true));
		mAdapter = new ChoosePictureAdapter();
		mAdapter.setMultiSelectMode();
		mGridView.setOnItemClickListener(this);
		mGridView.setAdapter(mAdapter);
		
		loadPics();
		
		// These marks are added right after the background load starts, before its results arrive.
		Object pics = getIntent().getSerializableExtra(EXTRA_PICS);
		if(pics instanceof List){
			List<String> picList = (List<String>)pics;
			for(String pic:picList){
				mAdapter.addSelectItem(pic);
			}
		}
	}
	
	protected boolean isSelectVideo(){
		return getIntent().getBooleanExtra(EXTRA_SELECT_VIDEO, false);
	}
	
	/**
	 * Both branches read the DATA column as a file path, sorted by DATE_MODIFIED descending. A
	 * null or empty cursor leaves the list empty, which then empties the grid.
	 */
	protected void loadPics(){
		showXProgressDialog();
		XApplication.runOnBackground(new Runnable() {
			
			@Override
			public void run() {
				final List<String> datas = new ArrayList<String>();
				if(isSelectVideo()){
					final String[] mecro = { MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DISPLAY_NAME };
					Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mecro, null, null, MediaStore.Video.VideoColumns.DATE_MODIFIED + " desc");
					if(cursor != null && cursor.moveToFirst()){
						do{
							String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
							datas.add(path);
						}while(cursor.moveToNext());
					}
				}else{
					final String[] mecro = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME };
					Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mecro, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
					if(cursor != null && cursor.moveToFirst()){
						do{
							String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
							datas.add(path);
						}while(cursor.moveToNext());
					}
				}
				
				// The adapter and the dialog must be touched on the main thread, so the result is
				// posted through the application's main handler.
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
					
					@Override
					public void run() {
						dismissXProgressDialog();
						mAdapter.replaceAll(datas);
					}
				});
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.xlibrary_activity_choosepicture;
		if(getIntent().getBooleanExtra(EXTRA_SELECT_VIDEO, false)){
			ba.mTitleTextStringId = R.string.video;
		}else{
			ba.mTitleTextStringId = R.string.picture;
		}
	}
	
	/**
	 * Starts ChoosePictureActivity with only the max size set; the result reaches the caller's
	 * onActivityResult under requestCode.
	 */
	public static void launchForResult(Activity activity,int maxSize,int requestCode){
		final Intent intent = new Intent(activity,ChoosePictureActivity.class);
		intent.putExtra(EXTRA_MAX_SIZE, maxSize);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View view) {
		// Nothing happens while the selection is empty, so the screen stays open.
		Collection<String> list = mAdapter.getAllSelectItem();
		if(list != null && list.size() > 0){
			Intent intent = new Intent();
			intent.putExtra(EXTRA_PICS, new ArrayList<String>(list));
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Object obj = parent.getItemAtPosition(position);
		if(obj instanceof String){
			final String pic = (String)obj;
			// With a max size of -1, 0 or 1, a tap returns a one-element list at once.
			if(mMaxSize <= 1){
				Intent intent = new Intent();
				intent.putExtra(EXTRA_PICS, new ArrayList<String>(Arrays.asList(new String[]{pic})));
				setResult(Activity.RESULT_OK,intent);
				finish();
			}else{
				if(mAdapter.isSelected(pic)){
					mAdapter.removeSelectItem(pic);
				}else{
					// Adding is refused once the count reaches the limit. For example, with a max
					// of 9 and 9 already chosen, a tenth tap shows the toast with 9 and adds
					// nothing.
					if(mMaxSize != -1 && mAdapter.getAllSelectItem().size() >= mMaxSize){
						if(getIntent().getBooleanExtra(EXTRA_SELECT_VIDEO, false)){
							mToastManager.show(getString(R.string.toast_choose_video_max_count, mMaxSize));
						}else{
							mToastManager.show(getString(R.string.toast_choose_pic_max_count, mMaxSize));
						}
					}else{
						mAdapter.addSelectItem(pic);
					}
				}
			}
		}
	}
	
	/**
	 * Shows one thumbnail per path, with a check mark on selected ones.
	 */
	public static class ChoosePictureAdapter extends SetBaseAdapter<String>{
		
		/**
		 * Thumbnails are cached in memory but not on disk, decoded with power-of-two sampling in
		 * RGB_565 to save memory, and shown as white while they load.
		 */
		protected DisplayImageOptions mDisplayOptions = new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .cacheOnDisk(false)
	        .showImageOnLoading(new ColorDrawable(0xffffffff))
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.displayer(new SimpleBitmapDisplayer())
			.bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(parent.getContext(), R.layout.xlibrary_adapter_choosepicture, null);
			}
			final ImageView ivPic = (ImageView)convertView.findViewById(R.id.ivPic);
			final View ivChoose = convertView.findViewById(R.id.ivChoose);
			String pic = (String)getItem(position);
			
			// An item may be a JSON string. In that case its non-empty pic field replaces the raw
			// string as both the image source and the selection key.
			JSONObject json = Utils.jsonStrToJsonObj(pic);
			if(json != null){
				String picUrl = json.optString("pic");
				if(!TextUtils.isEmpty(picUrl)){
					pic = json.optString("pic");
				}
			}
			
			// The decode target is a third of the screen width on both sides.
			XApplication.getImageLoader().displayImage(pic, new XImageViewAware(ivPic, XApplication.getScreenWidth() / 3, XApplication.getScreenWidth() / 3), mDisplayOptions, null);
			if(isSelected(pic)){
				ivChoose.setVisibility(View.VISIBLE);
			}else{
				ivChoose.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		/**
		 * Protected, so only this package and subclasses can create it.
		 */
		protected  ChoosePictureAdapter(){
		}
	}
}
