package com.garbenor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.file.FileInfo;
import com.garbenor.file.FileType;

/**
 * Grid of files (photos, videos, audio) that ends with an "add" cell while the list holds fewer
 * than the maximum count and adding is on.
 */
public class FileAdapter extends SetBaseAdapter<FileInfo>{
	
	protected boolean mIsCameraAdd = true;
	protected int mAddPhotoResId = R.drawable.approval_add_photo;
	protected int mMaxCount = 9;
	
	public void setIsCameraAdd(boolean is){
		mIsCameraAdd = is;
		notifyDataSetChanged();
	}
	
	public void setMaxCount(int count){
		mMaxCount = count;
		notifyDataSetChanged();
	}
	
	public int getMaxCount(){
		return mMaxCount;
	}
	
	public void setAddPhotoResId(int resId){
		mAddPhotoResId = resId;
		notifyDataSetChanged();
	}
	
	/**
	 * The number of files, not counting the add cell.
	 */
	public int getRealCount(){
		return super.getCount();
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// The add cell is one extra position at the end; e.g. 5 files with a maximum of 9 give 6
		// cells, and 9 files give 9.
		if(mIsCameraAdd && count < mMaxCount){
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item.
		return position < super.getCount() ? super.getItem(position) : null;
	}

	@Override
	public int getItemViewType(int position) {
		// Files and the add cell share one view type, so any convertView fits either.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if(convertView == null){
			FrameLayout fl = new SquareFrameLayout(parent.getContext());
			vh = new ViewHolder();
			vh.mImageView = new ImageView(parent.getContext());
			vh.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			fl.addView(vh.mImageView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			vh.mImageViewPlay = new ImageView(parent.getContext());
			vh.mImageViewPlay.setImageResource(R.drawable.icon_player_play);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = android.view.Gravity.CENTER;
			fl.addView(vh.mImageViewPlay, lp);
			// The holder rides on the tag, so a reused view skips the lookups.
			fl.setTag(vh);
			convertView = fl;
		}else{
			vh = (ViewHolder)convertView.getTag();
		}
		if(position >= super.getCount()){
			// Hidden for the add cell, since a reused view may still show it.
			vh.mImageViewPlay.setVisibility(View.GONE);
			XApplication.setBitmap(vh.mImageView, null, mAddPhotoResId);
		}else{
			FileInfo info = (FileInfo)super.getItem(position);
			vh.mImageViewPlay.setVisibility(info.isType(FileType.Type_Video) ? View.VISIBLE : View.GONE);
			String thumb = info.getThumb();
			// Remote thumbnails load by URL with a placeholder; local ones fall back to the
			// placeholder when loading the file fails.
			if(thumb != null && thumb.startsWith("http")){
				XApplication.setBitmap(vh.mImageView, thumb, R.drawable.default_add_photo);
			}else if(thumb == null || !XApplication.setBitmapFromFile(vh.mImageView, thumb)){
				vh.mImageView.setImageResource(R.drawable.default_add_photo);
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		ImageView mImageView;
		ImageView mImageViewPlay;
	}
	
	/**
	 * A cell as high as it is wide.
	 */
	private static class SquareFrameLayout extends FrameLayout{
		public SquareFrameLayout(android.content.Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the width spec for both sides, so the height equals the width.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
