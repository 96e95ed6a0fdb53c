/*
 * Shows picture URLs in a grid with a fixed number of columns by wrapping PicsAdapter, and opens a
 * photo viewer on the tapped picture with the full list. replaceAll keeps the full list for
 * clicks. When a max size is set and exceeded, it shows only the first max-1 pictures followed by
 * a KEY_SHOW_MORE marker, drawn as a view-more icon. Items may be plain URLs or JSON strings whose
 * url field is used.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.tlib.R;
import com.garbenor.view.RoundAngleSquareImageView;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleGridPicsAdapter extends GridAdapterWrapper implements GridAdapterWrapper.OnGridItemClickListener {

	public final static String KEY_SHOW_MORE = "local_key_show_more";

	private int mMaxShowSize;

	private List<String> mPicList;

	public SimpleGridPicsAdapter(int numColumns) {
		super(new PicsAdapter(), numColumns);
		setOnGridItemClickListener(this);
	}

	/**
	 * 
	 * @param maxShowSize
	 *            -1表示都显示
	 * @return
	 */
	public SimpleGridPicsAdapter setMaxShowSize(int maxShowSize) {
		// Any value of 0 or less turns trimming off, since replaceAll checks for a positive size.
		mMaxShowSize = maxShowSize;
		return this;
	}

	public void replaceAll(List<String> entities, ListView lvShow) {
		mPicList = entities;
		// Trimming applies only when the wrapped adapter is a SetBaseAdapter, which the
		// constructor supplies.
		if (mWrappedAdapter instanceof SetBaseAdapter<?>) {
			SetBaseAdapter<String> a = (SetBaseAdapter<String>) mWrappedAdapter;
			if(mMaxShowSize > 0 && entities.size() > mMaxShowSize){
				List<String> list = new ArrayList<String>();
				// For example, 10 pictures with a max of 6 show pictures 0 to 4, plus the marker
				// in the sixth cell.
				list.addAll(entities.subList(0, mMaxShowSize - 1));
				list.add(KEY_SHOW_MORE);
				a.replaceAll(list);
			}else{
				a.replaceAll(entities);
			}
		}
		// Redraws the visible rows of a given ListView; a null view skips this.
		if(lvShow != null){
			lvShow.invalidateViews();
		}
	}

	@Override
	public void onGridItemClicked(GridAdapterWrapper adapter, View v, int position) {
		// Positions index mPicList, the full list, and the activity is taken from the clicked
		// view's context.
		if(mPicList != null && mPicList.size() > position){
			PhotoLookLaunchUtils.launchDetailLookPhotosActivity((Activity) v.getContext(), mPicList.get(position), mPicList);
		}
	}
	
	public static class PicsAdapter extends SetBaseAdapter<String> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				FrameLayout fl = new FrameLayout(parent.getContext());
				convertView = fl;
				RoundAngleSquareImageView iv = new RoundAngleSquareImageView(parent.getContext());
				iv.setRoundAngle(WUtils.dipToPixel(2));
				iv.setBackgroundColor(0xffebebeb);
				iv.setId(R.id.iv);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
				// The right and top margins leave a 12dp gap between cells.
				lp.rightMargin = WUtils.dipToPixel(12);
				lp.topMargin = WUtils.dipToPixel(12);
				fl.addView(iv, lp);
			}

			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			String pic = (String) getItem(position);
			if(KEY_SHOW_MORE.equals(pic)){
				Utils.setBitmap(iv, null, R.drawable.bt_viewmore_n);
			}else{
				try {
					// A JSON item is shown from its url field. A string that is not JSON throws
					// here and is used as the URL itself.
					JSONObject json = new JSONObject(pic);
					pic = json.optString("url");
					Utils.setBitmap(iv, pic, 0);
				} catch (JSONException e) {
					Utils.setBitmap(iv, pic, 0);
				}
			}
			return convertView;
		}

	}

}
