/*
 * Shows a swipeable series of full-screen guide images, and tapping the last one leaves the guide.
 * Each page reuses its ImageView and takes its background from the guide_bg_color array. The tap
 * either closes this screen, when it was opened with from_about, or passes control to
 * StartActivity.launchNext. UseGuide and GuideVersion are static fields that are not read here.
 */
package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.adapter.CommonPagerAdapter;
import com.garbenor.core.R;

public class GuideActivity  extends Activity implements View.OnClickListener{
	
	public static boolean UseGuide;
	
	public static int GuideVersion = 2;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager viewPager = new ViewPager(this);
		viewPager.setBackgroundColor(Color.WHITE);
		final int[] colors = getResources().getIntArray(R.array.guide_bg_color);
		final int[] resIds = {R.drawable.p1_h,R.drawable.p2_h};
		viewPager.setAdapter(new CommonPagerAdapter() {
			
			@Override
			protected View getView(View convertView, int position, ViewGroup parent) {
				ImageView iv = null;
				if (convertView == null) {
					iv = new ImageView(parent.getContext());
					convertView = iv;
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}else {
					iv = (ImageView)convertView;
				}
				// The colour array may be shorter than the image list, and pages past its end get
				// white.
				if (position < colors.length) {
					iv.setBackgroundColor(colors[position]);
				}else {
					iv.setBackgroundColor(Color.WHITE);
				}
				iv.setImageResource(resIds[position]);
				// Only the last page gets the listener. It is cleared on other pages because a
				// reused view may still carry it from the last position.
				if (position == getCount() - 1) {
					iv.setOnClickListener(GuideActivity.this);
				}else {
					iv.setOnClickListener(null);
				}
				return convertView;
			}
			
			@Override
			public int getCount() {
				// The page count comes from the image list, so adding a drawable adds a page.
				return resIds.length;
			}
		});
		setContentView(viewPager);
	}

	@Override
	public void onClick(View v) {
		if (getIntent().getBooleanExtra("from_about", false)) {
			finish();
		}else {
			StartActivity.launchNext(this);
		}
		
	}
}
