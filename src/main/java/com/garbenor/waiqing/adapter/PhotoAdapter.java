/*
 * Photo grid that, while shown and with mIsCameraAdd set, appends an add cell after the photos
 * until mMaxCount is reached. getView draws that cell with mAddPhotoResId and the other cells as
 * remote thumbnails or local files, using a default drawable as fallback. Setters call
 * notifyDataSetChanged, but replaceAllNotNotify does not. A static map shared by all instances
 * records failed paths.
 */
package com.garbenor.waiqing.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.adapter.HideableSetAdapter;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;

import java.util.Collection;
import java.util.HashMap;

public class PhotoAdapter extends HideableSetAdapter<String> {  
	
	// 记录下失败的路径
	private static HashMap<String, String> errorPath;
	/**
	 * The map is created lazily and keyed and valued by the same path, so a repeated path is
	 * stored once; clearErrorPath empties it and sets it back to null.
	 */
	public static void addErrorPath(String str) {
		if (errorPath == null)
			errorPath = new HashMap<String, String>();

		errorPath.put(str, str);
	}

	public static void clearErrorPath() {
		if (errorPath != null) {
			errorPath.clear();
			errorPath = null;
		}
	}

	protected boolean mIsCameraAdd;
	protected int mAddPhotoResId = R.drawable.approval_add_photo;

	/**
	 * Maximum number of photos before the add cell disappears.
	 */
	protected int mMaxCount = 30;

	public void setIsCameraAdd(boolean is) {
		mIsCameraAdd = is;
		notifyDataSetChanged();
	}

	public void setMaxCount(int c) {
		mMaxCount = c;
		notifyDataSetChanged();
	}

	public int getMaxCount() {
		return mMaxCount;
	}

	public void setAddPhotoResId(int resId) {
		mAddPhotoResId = resId;
		notifyDataSetChanged();
	}
	
	/**
	 * A null list just empties the adapter; the caller must call notifyDataSetChanged.
	 */
	public void replaceAllNotNotify(Collection<String> list){
		mListObject.clear();
		if(list != null){
			mListObject.addAll(list);
		}
	}

	/**
	 * With the add cell enabled, 5 photos and a maximum of 30 give 6 cells, while 30 photos give
	 * 30 with no add cell; a hidden adapter or a disabled add cell gives the plain count.
	 */
	@Override
	public int getCount() {
		if (isShow()) {
			if (mIsCameraAdd) {
				int count = super.getCount();
				if (count < mMaxCount) {
					count++;
				}
				return count;
			} else {
				return super.getCount();
			}
		} else{
			return super.getCount();
		}
	}

	/**
	 * Number of photos, excluding the add cell.
	 */
	public int getRealCount() {
		return super.getCount();
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view == null) {
			view = SystemUtils.inflate(parent.getContext(),
					R.layout.adapter_photo);
		}

		ImageView imageView = (ImageView) view.findViewById(R.id.ivPic);
		// A position equal to the photo count exists only when getCount added the add cell.
		if (pos == super.getCount()) {
			XApplication.setBitmap(imageView, null, mAddPhotoResId);
		} else {
			String path = getItem(pos);
			// The prefix test also matches https paths.
			if (path.startsWith("http")) {
				WQApplication.setThumbBitmap(imageView, path,R.drawable.default_add_photo);
			} else {
				// When loading from the file fails, the cell falls back to the default drawable.
				if (!XApplication
						.setBitmapFromFile(imageView, path)) {
					imageView.setImageResource(R.drawable.default_add_photo);
				}
			}
		}

		return view;
	}
}
