package com.garbenor.tlib.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.ToastManager;
import com.garbenor.tlib.R;
import com.garbenor.tlib.base.SelectVideoOrPicActivity;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.video.VideoPlayActivity;
import com.garbenor.view.RoundAngleSquareImageView;
import com.garbenor.waiqing.ui.WrapItemClickGridItemClickListener;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.AdjustHeightListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video item: a grid of the videos so far, which can be recorded or chosen from the album; on
 * submit local videos are uploaded and the value is a JSON array.
 */
public class VideoSheetItem extends BaseSheetItem implements AdapterView.OnItemClickListener{

	public static final String KEY_TAKE_VIDEO = "local_key_take_video";
	public static final int CHOOSE_REQUEST_CODE = 5000;
	public static final int RECORD_REQUEST_CODE = 5001;
	public static final int COLUMN_SISE = 4;

	/**
	 * Video addresses (local path, url or {"url":..} JSON); when editable a record entry is added
	 * at the end.
	 */
	public static class VideosAdapter extends SetBaseAdapter<String>{

		private int mMaxSize;
		private boolean mCanEdit;
		private View.OnClickListener mDeleteOnClickListener;

		public VideosAdapter(boolean canEdit, int maxSize, View.OnClickListener deleteOnClickListener){
			mCanEdit = canEdit;
			mMaxSize = maxSize;
			mDeleteOnClickListener = deleteOnClickListener;
		}

		@Override
		public <T extends String> void replaceAll(Collection<T> colletion) {
			List<String> list = new ArrayList<String>();
			if(colletion != null){
				for(T t : colletion){
					if(!KEY_TAKE_VIDEO.equals(t)){
						list.add(t);
					}
				}
			}
			if(mCanEdit && list.size() < mMaxSize){
				list.add(KEY_TAKE_VIDEO);
			}
			super.replaceAll(list);
		}

		@SuppressLint("RtlHardcoded")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				FrameLayout fl = new FrameLayout(parent.getContext());
				int dip = WUtils.dipToPixel(6);
				fl.setPadding(0, 0, 0, dip);
				RoundAngleSquareImageView iv = new RoundAngleSquareImageView(parent.getContext());
				iv.setRoundAngle(WUtils.dipToPixel(2));
				iv.setBackgroundColor(0xffebebeb);
				iv.setId(R.id.iv);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
				lp.rightMargin = 2 * dip;
				lp.topMargin = dip;
				fl.addView(iv, lp);
				ImageView ivPlay = new ImageView(parent.getContext());
				ivPlay.setId(R.id.ivPlay);
				ivPlay.setImageResource(R.drawable.tlib_video_play);
				ivPlay.setScaleType(ImageView.ScaleType.CENTER);
				fl.addView(ivPlay, new FrameLayout.LayoutParams(lp));
				ImageView ivDel = new ImageView(parent.getContext());
				int dpix5 = WUtils.dipToPixel(5);
				ivDel.setPadding(0, 0, dpix5, dpix5);
				ivDel.setId(R.id.tlib_iv_delete);
				ivDel.setImageResource(R.drawable.tlib_del_pic);
				fl.addView(ivDel, new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.TOP));
				convertView = fl;
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			ImageView ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
			ImageView ivDel = (ImageView) convertView.findViewById(R.id.tlib_iv_delete);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String video = (String) getItem(position);
			ivDel.setTag(video);
			ivDel.setOnClickListener(mDeleteOnClickListener);
			if(KEY_TAKE_VIDEO.equals(video)){
				ivDel.setVisibility(View.GONE);
				ivPlay.setVisibility(View.GONE);
				Utils.setBitmap(iv, null, R.drawable.default2_btn_pic_130);
			}else{
				ivDel.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
				ivPlay.setVisibility(View.VISIBLE);
				Utils.setBitmap(iv, getCover(video), 0);
			}
			return convertView;
		}
	}

	private VideosAdapter mVideosAdapter;
	private List<String> mVideos = new ArrayList<String>();
	private List<String> mSelectedVideos = new ArrayList<String>();
	private int mMaxSize = 9;

	public VideoSheetItem setMaxSize(int maxSize){
		mMaxSize = maxSize;
		return this;
	}

	private VideosAdapter getVideosAdapter(){
		if(mVideosAdapter == null){
			mVideosAdapter = new VideosAdapter(canEdit(), mMaxSize, this);
			mVideosAdapter.replaceAll(mVideos);
		}
		return mVideosAdapter;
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
	protected View createBottomView(Context context) {
		ListView v = new AdjustHeightListView(context);
		v.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(3), WUtils.dipToPixel(8));
		v.setId(R.id.tlib_listview);
		v.setDivider(null);
		return v;
	}

	@Override
	protected View createRightView(Context context) {
		return createRightInfoTextView(context, false);
	}

	@Override
	public void onValueChanged() {
		super.onValueChanged();
		mVideos.clear();
		JSONArray array = Utils.jsonStrToJsonAry(getValue());
		if(array != null){
			for(int i = 0; i < array.length(); ++i){
				mVideos.add(array.optString(i));
			}
		}
		getVideosAdapter().replaceAll(mVideos);
	}

	@Override
	public void updateView(View v, SheetViewAdapter adapter) {
		super.updateView(v, adapter);
		ListView lv = (ListView) v.findViewById(R.id.tlib_listview);
		lv.setAdapter(new GridAdapterWrapper(getVideosAdapter(), COLUMN_SISE)
				.setOnGridItemClickListener(new WrapItemClickGridItemClickListener(this)));
		if(canEdit()){
			TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
			tvTitle.setText(tvTitle.getText() + "(" + mVideos.size() + "/" + mMaxSize + ")");
		}
		View tvInfo = v.findViewById(R.id.tlib_tv_info);
		if(!canEdit() && mVideos.isEmpty()){
			tvInfo.setVisibility(View.VISIBLE);
			updateRightInfoTextView(v, DEFAULT_DETAIL_VALUE, false);
			lv.setVisibility(View.GONE);
		}else{
			tvInfo.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
		v.findViewById(R.id.tlib_base_view).setVisibility(TextUtils.isEmpty(getModelAlias()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean isEmpty() {
		return mVideos.isEmpty();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String video = (String) getVideosAdapter().getItem(position);
		v.setTag(video);
		for(OnItemClickedPlugin p : getPlugin(OnItemClickedPlugin.class)){
			if(p.onItemClick(this, v)){
				return;
			}
		}
		if(KEY_TAKE_VIDEO.equals(video)){
			new com.garbenor.tlib.view.ActionSheet(v.getContext())
					.addAction(R.string.tlib_video_record)
					.addAction(R.string.choose_from_albums)
					.setActionOnClickListener(new com.garbenor.tlib.view.ActionSheet.OnActionClickListener() {
						@Override
						public void onActionClicked(com.garbenor.tlib.view.ActionSheet actionSheet, int which) {
							if(which == 0){
								launchVideoRecordActivty();
							}else if(which == 1){
								launchChooseVideoActivity();
							}
						}
					}).show();
		}else{
			Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
			intent.putExtra("extra_video_path", getUrl(video));
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		super.setActivityResult(requestCode, resultCode, data);
		if(data == null){
			return;
		}
		if(requestCode == CHOOSE_REQUEST_CODE){
			Object object = data.getSerializableExtra(SelectVideoOrPicActivity.EXTRA_PICS);
			if(object instanceof List<?>){
				// A new choice replaces the videos chosen from the album last time
				mVideos.removeAll(mSelectedVideos);
				mSelectedVideos.clear();
				for(Object o : (List<?>) object){
					mSelectedVideos.add(String.valueOf(o));
				}
				mVideos.addAll(mSelectedVideos);
				getVideosAdapter().replaceAll(mVideos);
				notifyDataSetChanged();
			}
		}else if(requestCode == RECORD_REQUEST_CODE){
			String path = getPath(data.getData());
			if(!TextUtils.isEmpty(path)){
				mVideos.add(path);
				getVideosAdapter().replaceAll(mVideos);
				notifyDataSetChanged();
			}
		}
	}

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

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		if(TextUtils.isEmpty(getModelName()) || !canEdit(false)){
			return true;
		}
		if(mVideos.isEmpty()){
			params.put(getHttpKey(), "");
			return true;
		}
		JSONArray array = new JSONArray();
		for(String video : mVideos){
			if(video.contains("http")){
				try {
					array.put(new JSONObject(video));
				} catch (JSONException e) {
					array.put(video);
				}
			}else{
				Event event = AndroidEventManager.getInstance().runEvent(EventCode.HTTP_PostFile, "video", video);
				if(event.isSuccess()){
					array.put(event.getReturnParamAtIndex(0));
				}else{
					ToastManager.getInstance().show(R.string.tlib_pic_upload_fail);
					return false;
				}
			}
		}
		params.put(getHttpKey(), array.toString());
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tlib_iv_delete){
			Object tag = v.getTag();
			if(tag instanceof String){
				mSelectedVideos.remove(tag);
				mVideos.remove(tag);
				getVideosAdapter().replaceAll(mVideos);
				BaseSheetActivity activity = getActivity();
				if(activity != null){
					activity.getSheetAdapter().notifyDataSetChanged();
					activity.updateSubmitButton();
				}
			}
		}else{
			super.onClick(v);
		}
	}

	/**
	 * How many may still be chosen from the album: the limit minus the videos that are not from the
	 * last album choice.
	 */
	public int getMaxSelectSize(){
		return mMaxSize - (mVideos.size() - mSelectedVideos.size());
	}

	public ArrayList<String> getSelectItem(){
		return new ArrayList<String>(mSelectedVideos);
	}

	public void launchVideoRecordActivty(){
		Utils.startVideoCaptureActivity(getActivity(), RECORD_REQUEST_CODE);
		setAsStartActivityItem();
	}

	public void launchChooseVideoActivity(){
		Intent it = new Intent(getActivity(), SelectVideoOrPicActivity.class);
		it.putExtra(SelectVideoOrPicActivity.EXTRA_MAX_SIZE, getMaxSelectSize());
		it.putExtra(SelectVideoOrPicActivity.EXTRA_PICS, getSelectItem());
		it.putExtra(SelectVideoOrPicActivity.EXTRA_SELECT_VIDEO, true);
		getActivity().startActivityForResult(it, CHOOSE_REQUEST_CODE);
		setAsStartActivityItem();
	}
}
