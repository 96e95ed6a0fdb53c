/*
 * Shows a grid picker for images or videos on external storage and returns the chosen file paths
 * as an ArrayList under EXTRA_PICS. loadMedia queries MediaStore on a background thread, newest
 * modified first, and posts the path list to the main thread to replace the adapter contents.
 * EXTRA_MAX_SIZE chooses the mode. A value of 1 or less, including the default -1, returns the
 * tapped item at once. A larger value lets taps toggle a selection up to that limit, and the
 * title's right button returns the selection. Paths passed in EXTRA_PICS start out selected.
 */
package com.garbenor.tlib.base;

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
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.core.bmp.XImageViewAware;
import com.garbenor.tlib.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * 可选视频和图片的选择器<br/>  
 * 可传递的值{@link #EXTRA_SELECT_VIDEO}<br/>
 * 返回值：{@link #EXTRA_PICS}
 */
public class SelectVideoOrPicActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	public static final String EXTRA_PICS = "extra_pics";
	public static final String EXTRA_MAX_SIZE = "extra_max_size";
	public static final String EXTRA_SELECT_VIDEO = "extra_select_video";
	
	protected GridView mGridView;
	protected ChoosePictureAdapter mAdapter;
	
	protected int mMaxSize;
	
	/**
	 * The flag is read from the intent on each call, including from the background thread in
	 * loadMedia.
	 */
	protected boolean isSelectVideo(){
		return getIntent().getBooleanExtra(EXTRA_SELECT_VIDEO, false);
	}
	
	protected void loadMedia() {
		// The progress dialog is dismissed only in the runnable posted back to the main thread
		// below.
		showXProgressDialog();
		XApplication.runOnBackground(new Runnable() {
			@Override
			public void run() {
				List<String> listImg = new ArrayList<String>();
				if(isSelectVideo()){
					// managedQuery ties the cursor to the activity's lifecycle, which is why it is
					// not closed here.
					Cursor cursor = SelectVideoOrPicActivity.this.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME }, null, null,
							MediaStore.Video.Media.DATE_MODIFIED + " desc");
					// A null cursor or an empty result leaves listImg empty, and the empty list
					// still replaces the adapter contents.
					if (cursor != null && cursor.moveToFirst()) {
						do {
							listImg.add(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
						} while (cursor.moveToNext());
					}
				}else{
					Cursor cursor = SelectVideoOrPicActivity.this.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME }, null, null,
							MediaStore.Images.Media.DATE_MODIFIED + " desc");
					
					if (cursor != null && cursor.moveToFirst()) {
						do {
							listImg.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
						} while (cursor.moveToNext());
					}
				}
				// Adapter changes and dialog dismissal are posted to the main thread because they
				// touch views.
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
					
					@Override
					public void run() {
						dismissXProgressDialog();
						mAdapter.replaceAll(listImg);
					}
				});
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		// Set before super.onCreate so the base activity sees the value while it builds its
		// layout.
		mIsShowChatRoomBar = false;
		super.onCreate(arg0);
		
		// The default -1 counts as single-pick mode. For example, a value of 9 shows the complete
		// button and allows up to nine selections.
		mMaxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, -1);
		if(mMaxSize > 1){
			addTextButtonInTitleRight(R.string.complete);
		}
		
		mGridView = (GridView) findViewById(R.id.gv);
		mGridView.setOnScrollListener(new PauseOnScrollListener(XApplication.getImageLoader(), true, true));
		mAdapter = new ChoosePictureAdapter();
		mAdapter.setMultiSelectMode();
		mGridView.setOnItemClickListener(this);
		mGridView.setAdapter(mAdapter);
		
		loadMedia();
		
		Object object = getIntent().getSerializableExtra(EXTRA_PICS);
		// A missing or non-list extra is ignored. The unchecked cast assumes the list holds String
		// paths.
		if(object instanceof List<?>){
			List<String> listSelect = (List<String>) object;
			for(String pic : listSelect){
				mAdapter.addSelectItem(pic);
			}
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.xlibrary_activity_choosepicture;
		ba.mTitleTextStringId = getIntent().getBooleanExtra(EXTRA_SELECT_VIDEO, false)?R.string.video:R.string.picture;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getItemAtPosition(position);
		if(object instanceof String){
			String path = (String)object;
			// In single-pick mode, the tapped path is returned as a one-element list and the
			// picker closes.
			if(mMaxSize <= 1){
				Intent data = new Intent();
				ArrayList<String> list = new ArrayList<String>();
				list.add(path);
				data.putExtra(EXTRA_PICS, list);
				setResult(RESULT_OK, data);
				finish();
			}else{
				if(mAdapter.isSelected(path)){
					mAdapter.removeSelectItem(path);
				}else{
					// With mMaxSize 3 and three items already selected, a fourth tap shows a toast
					// formatted with 3 instead of selecting.
					if(mMaxSize == -1 || mAdapter.getAllSelectItem().size() < mMaxSize){
						mAdapter.addSelectItem(path);
					}else{
						mToastManager.show(getString(getIntent().getBooleanExtra(EXTRA_SELECT_VIDEO, false)?R.string.toast_choose_video_max_count:R.string.toast_choose_pic_max_count, mMaxSize));
					}
				}
			}
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		Collection<String> collection = mAdapter.getAllSelectItem();
		// With nothing selected, the button does nothing and the picker stays open.
		if(collection != null && collection.size() > 0){
			Intent data = new Intent();
			ArrayList<String> list = new ArrayList<String>(collection);
			data.putExtra(EXTRA_PICS, list);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	protected static class ChoosePictureAdapter extends SetBaseAdapter<String>{

		/**
		 * Images are cached in memory only, show white while loading, and decode as RGB_565, which
		 * uses two bytes per pixel instead of four.
		 */
		protected DisplayImageOptions mDisplayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.showImageOnLoading(new ColorDrawable(0xffffffff))
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// A view is inflated only when there is no recycled one to reuse.
				convertView = View.inflate(parent.getContext(), R.layout.xlibrary_adapter_choosepicture, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.ivPic);
			View chooseView = convertView.findViewById(R.id.ivChoose);
			String path = (String)getItem(position);
			// an item may be a JSON object carrying the picture path under "pic"
			JSONObject localjson = JsonUtils.toJsonObject(path);
			// When the item carries a non-empty "pic" value, that value replaces the raw string
			// for both the image load and the selection check.
			if(TextUtils.isEmpty(localjson.optString("pic")) == false){
				path = localjson.optString("pic");
			}
			XApplication.getImageLoader().displayImage(path,
					new XImageViewAware(imageView,XApplication.getScreenWidth()/3,XApplication.getScreenWidth()/3), mDisplayOptions, null);
			// The check mark shows only for paths currently in the adapter's selection.
			chooseView.setVisibility(isSelected(path)?View.VISIBLE:View.GONE);
			return convertView;
		}
	}
	
}
