package com.garbenor.tlib.sheet;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.base.SelectVideoOrPicActivity;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.video.VideoPlayActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video item: the picture item's grid, count and upload for videos, which are recorded or chosen
 * from the album and played when tapped; on submit local videos are uploaded and the value is a
 * JSON array.
 */
public class VideoSheetItem extends PicsSheetItem{

	/**
	 * setActivityResult tells the album result from the recording result by these codes.
	 */
	public static final int CHOOSE_REQUEST_CODE = 5000;
	public static final int RECORD_REQUEST_CODE = 5001;

	/**
	 * Video addresses (local path, url or {"url":..} JSON) in the picture cells with a play icon;
	 * when editable a record entry is added at the end.
	 */
	public static class VideosAdapter extends PicsAdapter{

		/**
		 * The adapter keeps the same limit as the item, so the record cell goes away once the
		 * limit is reached.
		 */
		public VideosAdapter(boolean canEdit, int maxSize, View.OnClickListener deleteOnClickListener){
			super(canEdit, deleteOnClickListener);
			setMaxSize(maxSize);
		}

		/** Keeps every video, which the pictures' filter and show-more cell would not. */
		@Override
		public <T extends String> void replaceAll(Collection<T> colletion) {
			// Any record entry in the input is dropped so that exactly one can be added at the
			// end. For example, with a limit of 9, nine videos show no record cell.
			List<String> list = new ArrayList<String>();
			if(colletion != null){
				for(T t : colletion){
					if(!KEY_TAKE_PIC.equals(t)){
						list.add(t);
					}
				}
			}
			if(mCanEdit && list.size() < mMaxSize){
				list.add(KEY_TAKE_PIC);
			}
			mListObject.clear();
			addAll(list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The picture cell comes from super. A reused cell already has the play icon, so
			// findViewById stops it being added twice.
			FrameLayout fl = (FrameLayout) super.getView(position, convertView, parent);
			ImageView ivPlay = (ImageView) fl.findViewById(R.id.ivPlay);
			if(ivPlay == null){
				ivPlay = new ImageView(parent.getContext());
				ivPlay.setId(R.id.ivPlay);
				ivPlay.setImageResource(R.drawable.tlib_video_play);
				ivPlay.setScaleType(ImageView.ScaleType.CENTER);
				// Index 1 puts the icon just above the picture at index 0. It copies the picture's
				// layout params so it covers the same area.
				fl.addView(ivPlay, 1, new FrameLayout.LayoutParams((FrameLayout.LayoutParams) fl.getChildAt(0).getLayoutParams()));
			}
			String video = (String) getItem(position);
			if(KEY_TAKE_PIC.equals(video)){
				ivPlay.setVisibility(View.GONE);
			}else{
				ivPlay.setVisibility(View.VISIBLE);
				// A JSON video shows its pic or thumb, and a local one its own path.
				Utils.setBitmap((ImageView) fl.findViewById(R.id.iv), getCover(video), 0);
			}
			return fl;
		}
	}

	/**
	 * Defaults: up to 9 videos, uploaded with type "video".
	 */
	public VideoSheetItem(){
		mMaxSize = 9;
		mTakeActionId = R.string.tlib_video_record;
		mUploadType = "video";
		mUploadFailId = com.garbenor.core.R.string.toast_upload_file_fail;
	}

	@Override
	public VideoSheetItem setMaxSize(int maxSize){
		super.setMaxSize(maxSize);
		return this;
	}

	@Override
	void initPhotos(BaseSheetActivity sheetActivity){
	}

	@Override
	PicsAdapter createPicsAdapter(){
		return new VideosAdapter(canEdit(), mMaxSize, this);
	}

	/** A JSON video gives its url, the rest as they are. */
	static String getUrl(String video){
		try {
			return new JSONObject(video).optString("url");
		} catch (JSONException e) {
			return video;
		}
	}

	/** A JSON video gives pic or thumb as its cover; a local video uses its own path. */
	static String getCover(String video){
		try {
			JSONObject jo = new JSONObject(video);
			String pic = jo.optString("pic");
			return TextUtils.isEmpty(pic) ? jo.optString("thumb") : pic;
		} catch (JSONException e) {
			return video;
		}
	}

	@Override
	void launchLookActivity(int position){
		Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
		intent.putExtra("extra_video_path", getUrl(mPics.get(position)));
		getActivity().startActivity(intent);
	}

	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		// The picture item handles the result first. Both branches below need the intent data, so
		// a null intent stops here.
		super.setActivityResult(requestCode, resultCode, data);
		if(data == null){
			return;
		}
		if(requestCode == CHOOSE_REQUEST_CODE){
			Object object = data.getSerializableExtra(SelectVideoOrPicActivity.EXTRA_PICS);
			if(object instanceof List<?>){
				// A new choice replaces the videos chosen from the album last time
				mPics.removeAll(mSelectedPics);
				List<String> videos = new ArrayList<String>();
				for(Object o : (List<?>) object){
					videos.add(String.valueOf(o));
				}
				replaceAllPhotos(videos);
			}
		}else if(requestCode == RECORD_REQUEST_CODE){
			// A recording is appended to the current videos. The adapter is then rebuilt so the
			// record cell moves to the end, or goes away at the limit.
			String path = getPath(data.getData());
			if(!TextUtils.isEmpty(path)){
				mPics.add(path);
				getPicsAdapter().replaceAll(mPics);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * A file uri gives its path directly; any other uri is looked up in the media store's DATA
	 * column. Returns null for a null uri, a failed query or a query with no row. The cursor is
	 * closed in every case.
	 */
	private String getPath(Uri uri){
		if(uri == null){
			return null;
		}
		if("file".equals(uri.getScheme())){
			return uri.getPath();
		}
		Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
		if(cursor == null){
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Because of the short-circuit, super's upload runs only when a model name is set and the item
	 * is editable.
	 */
	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		// Unlike pictures, a video that can't be edited sends nothing.
		return TextUtils.isEmpty(getModelName()) || !canEdit(false) || super.buildHttpParams(params);
	}

	/**
	 * The picture item's take and choose actions become record and choose-video.
	 */
	@Override
	public void launchTakePhotoActivity(){
		launchVideoRecordActivty();
	}

	@Override
	public void launchChoosePhotoActivity(){
		launchChooseVideoActivity();
	}

	/**
	 * How many may still be chosen from the album: the limit minus the videos that are not from the
	 * last album choice.
	 */
	public int getMaxSelectSize(){
		return getCurrentMaxSelectSize();
	}

	public ArrayList<String> getSelectItem(){
		return getSelectItems();
	}

	public void launchVideoRecordActivty(){
		Utils.startVideoCaptureActivity(getActivity(), RECORD_REQUEST_CODE);
		setAsStartActivityItem();
	}

	public void launchChooseVideoActivity(){
		Intent it = new Intent(getActivity(), SelectVideoOrPicActivity.class);
		// Sends the room left and the current album choice. The result comes back under
		// CHOOSE_REQUEST_CODE.
		it.putExtra(SelectVideoOrPicActivity.EXTRA_MAX_SIZE, getMaxSelectSize());
		it.putExtra(SelectVideoOrPicActivity.EXTRA_PICS, getSelectItem());
		it.putExtra(SelectVideoOrPicActivity.EXTRA_SELECT_VIDEO, true);
		getActivity().startActivityForResult(it, CHOOSE_REQUEST_CODE);
		setAsStartActivityItem();
	}
}
