/*
 * Supplies a ViewPager with rounded, centre-cropped image pages for a looping banner. setData
 * replaces the URL list and refreshes. getCount reports a near-endless page count for a non-empty
 * list, and instantiateItem folds each page index back onto the list. getDataRealSize gives
 * callers the true URL count.
 */
package com.garbenor.party.place.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.socialgov.R;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
	ArrayList<String> mUrlList = null;

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		// Folds the virtual index onto the list: with 3 URLs, position 7 loads index 1. An empty
		// list makes getCount 0, so no page is built and this never divides by zero.
		position = position % mUrlList.size();
		RoundAngleImageView imageView = new RoundAngleImageView(container.getContext());
		imageView.setRoundAngle(WUtils.dipToPixel(10));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		WQApplication.setThumbBitmap(imageView, mUrlList.get(position), R.drawable.zhendi_pic_noimg);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Effectively endless so the banner can loop over the urls
		if (mUrlList != null && !mUrlList.isEmpty()) {
			return Integer.MAX_VALUE;
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		return view == o;
	}

	public void setData(List<String> list) {
		mUrlList = (ArrayList<String>) list;
		notifyDataSetChanged();
	}

	public int getDataRealSize() {
		if (mUrlList != null) {
			return mUrlList.size();
		}
		return 0;
	}
}
