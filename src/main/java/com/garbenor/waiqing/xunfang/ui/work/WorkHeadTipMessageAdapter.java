/*
 * Shows a strip of notice tips as pages in a ViewPager, wrapped as a single list row whose view is
 * built once in the constructor. Each page draws a notice icon before the tip text and carries its
 * Item as the tag, so a tap opens that tip's URL in WebViewActivity. The adapter is also the
 * auto-scroll Runnable: requestAutoScoll keeps at most one pending post, run advances one page and
 * re-posts itself, and the page listeners pause rotation while the user scrolls and restart it
 * once the pager is idle.
 */
package com.garbenor.waiqing.xunfang.ui.work;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.CommonPagerAdapter;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.OffsetImageSpan;
import com.garbenor.waiqing.view.WrapContentHeightViewPager;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

public class WorkHeadTipMessageAdapter extends HideableAdapter 
	implements Runnable,View.OnClickListener,ViewPager.OnPageChangeListener{

	/**
	 * Holds the tips that back the pages; the pager's page count is read from its size only once,
	 * in the constructor.
	 */
	List<Item> mTips = new ArrayList<Item>();
	View mContentView;
	WrapContentHeightViewPager mViewPager;
	
	/**
	 * Delay in milliseconds between automatic page advances, and also the wait before rotation
	 * resumes after a swipe or a page change.
	 */
	private static final int mDelayTimeMills = 5000;
	
	public WorkHeadTipMessageAdapter(Context context){
		mContentView = SystemUtils.inflate(context, R.layout.work_head_tip_adapter);
		mViewPager = (WrapContentHeightViewPager)mContentView.findViewById(R.id.vp);
		mTips.add(new Item(context.getString(R.string.case_base_work_tip_1), 
				WQApplication.requestUrl("/task/mobile/reportType")));
		CommonPagerAdapter adapter = new CommonPagerAdapter() {
			
			@Override
			protected View getView(View recyclingView, int position, ViewGroup parent) {
				View view = SystemUtils.inflate(parent.getContext(), R.layout.work_head_tip_message_adapter);
				SimpleViewHolder holder = SimpleViewHolder.get(view);
				TextView tv = holder.findView(R.id.tvMessage);
				tv.setOnClickListener(WorkHeadTipMessageAdapter.this);
				Item item = mTips.get(position);
				// The "#" is a one-character placeholder that the image span covers, range 0 to 1,
				// so the icon is drawn in place of the character before the space and the tip.
				SpannableStringBuilder sb = new SpannableStringBuilder("#");
				sb.setSpan(new OffsetImageSpan(parent.getContext(), R.drawable.ic_notice, 1),
						0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append(" ").append(item.tip);
				tv.setText(sb);
				// onClick reads the Item back from this tag to find the URL.
				tv.setTag(item);
				view.requestLayout();
				// Records this page view under its position in the pager.
				mViewPager.setViewForPosition(view, position);
				return view;
			}
		};
		adapter.setPageCount(mTips.size());
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(this);
		
		initViewPager();
	}
	
	public View getContentView() {
		return mContentView;
	}

	public void initViewPager(){
		mViewPager.setCurrentItem(0);		
		// Deferred with post so the height reset and the first timer run after the pager has been
		// attached and laid out.
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.resetHeight(0);
				mViewPager.requestLayout();
				requestAutoScoll();
			}
		});	
	}


	/**
	 * The whole tip strip is one row, so the same content view is returned for every position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mContentView;
	}

	@Override
	public void run() {
		int itemPath = mViewPager.getCurrentItem();
		int count = mTips.size();
		// Wraps back to page 0 after the last page; with three tips the pages go 0, 1, 2, 0, and
		// with one tip the pager stays on 0.
		itemPath++;
		if(itemPath >= count){
			itemPath = 0;
		}
		mViewPager.setCurrentItem(itemPath);
		// Re-posting keeps the rotation going without waiting for another trigger.
		mViewPager.postDelayed(this, mDelayTimeMills);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tvMessage){
			// A failed cast or a failed launch is caught and printed, so a bad tag cannot crash
			// the click.
			try{
				Item item = (Item)v.getTag();
				WebViewActivity.launch(v.getContext(),item.url);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// 0 is ViewPager's idle state; any other state (dragging or settling) cancels the pending
		// advance, so the pager does not jump while the user swipes.
		if(state ==0){
			requestAutoScoll();
		}else{
			mViewPager.removeCallbacks(this);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Resets the height for the newly shown page and restarts the full delay, so a page the
		// user picks stays visible for 5000 ms.
		mViewPager.resetHeight(position);
		mViewPager.requestLayout();
		requestAutoScoll();
	}
	
	public void requestAutoScoll(){
		// Removing before posting keeps only one pending callback, so repeated calls never stack
		// extra advances.
		mViewPager.removeCallbacks(this);
		mViewPager.postDelayed(this, mDelayTimeMills);
	}
	
	private static class Item{
		public String tip;
		public String url;
		public Item(String tip,String url) {
			this.tip = tip;
			this.url = url;
		}
	}
}
