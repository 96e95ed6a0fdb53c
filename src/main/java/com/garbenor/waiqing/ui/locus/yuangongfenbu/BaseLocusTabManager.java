/*
 * Registry of the tab host's child pages, kept in insertion-ordered maps keyed by a tab id that is
 * also the string resource id of the title. Registration stores each page class together with a
 * color resource. onInitTabTitleHandler later builds a title handler for each colored tab, once
 * the host has created the tab views. As a page listener, the manager recolors the indicator line
 * on page change and rewrites a tab's title with its data count.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.BaseLocusTabActivity.BaseLocusTabPageListener;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Map.Entry;

import org.apache.commons.collections4.map.LinkedMap;

public class BaseLocusTabManager implements BaseLocusTabPageListener {

	/**
	 * Insertion order defines both tab order and page positions.
	 */
	private LinkedMap<Integer, Class<? extends BaseActivity>> childActivity = new LinkedMap<Integer, Class<? extends BaseActivity>>();
	private LinkedMap<Integer, Integer> childIndicatorColorid = new LinkedMap<Integer, Integer>();
	private LinkedMap<Integer, BaseTabTitleHandler> childTitleHandler = new LinkedMap<Integer, BaseTabTitleHandler>();

	private BaseLocusTabActivity mTabactivity;
	private ImageView mImageViewIndicator;
	private int defaultColor;

	public BaseLocusTabManager(BaseLocusTabActivity tabActivity,ImageView mImageViewIndicator){
		this.mImageViewIndicator=mImageViewIndicator;
		mTabactivity=tabActivity;
	}
	
	/**
	 * 不要干预这个方法是用来初始化 子Activity的TabTitle处理器的
	 */
	public void onInitTabTitleHandler(){
		// Needs the host's title views, so it must be called after addTab. It replaces any handler
		// registered earlier for the same id.
		for (Entry<Integer, Integer> entry : childIndicatorColorid.entrySet()) {
			BaseTabTitleHandler handler = new BaseTabTitleHandler(mTabactivity.getTitleTextView(entry.getKey()),WUtils.getString(entry.getKey()));
			handler.setTitleColor(entry.getValue());
			this.childTitleHandler.put(entry.getKey(), handler);
		}
	}
	
	/**
	 * Every registered page also gets a color, so each one receives a title handler in
	 * onInitTabTitleHandler.
	 */
	public void registerChildActivity(Integer activityid,Class<? extends BaseActivity> mClass,int colorid)
	{
		childActivity.put(activityid, mClass);
		childIndicatorColorid.put(activityid, colorid);
	}

	public void registerChildTitleHandler(Integer activityid,BaseTabTitleHandler handler)
	{
		childTitleHandler.put(activityid, handler);
	}
	
	public void setDefaultIndicatorColorid(int defaultColor)
	{
		this.defaultColor = defaultColor;
	}
	
	public LinkedMap<Integer, Class<? extends BaseActivity>>  returnChildActivity(){
		return childActivity;
	}
	
	@Override
	public void onPageSelected(Integer activityid, int pos) {
		// Converts the position to a tab id through list order, so pos must be below the tab
		// count. The color resource's selected-state color is used, or 0 if it defines none.
		Integer key=childActivity.asList().get(pos);
		if(childIndicatorColorid.containsKey(key)){
			mImageViewIndicator.setBackgroundColor(mImageViewIndicator.getResources().getColorStateList(childIndicatorColorid.get(key)).getColorForState(new int[] { android.R.attr.state_selected }, 0));
		}else{
			mImageViewIndicator.setBackgroundColor(defaultColor);
		}
	}
	
	@Override
	public void onPageDataChanged(Integer activityid, int dataCount) {
		// Tabs without a handler ignore the count.
		if(childTitleHandler.containsKey(activityid))
			childTitleHandler.get(activityid).update(dataCount);
	}
	
	public static class BaseTabTitleHandler{
		
		private TextView title;
		private String titlestr;
		
		/**
		 * Sets the title to two centered lines with the count on the first and the name on the
		 * second, cutting off overflow at the end.
		 */
		public BaseTabTitleHandler(TextView title,String titlestr){
			this.titlestr=titlestr;
			this.title=title;
			this.title.setSingleLine(false);  
			this.title.setGravity(Gravity.CENTER);
			this.title.setLines(2);
			this.title.setPadding(4,0, 4,0);
			this.title.setEllipsize(TruncateAt.END);
		}
		
		public void setTitleColor(int colorid){
			title.setTextColor(title.getContext().getResources().getColorStateList(colorid));
		}
		
		public void update(int dataCount){
			// For example, a count of 3 with title "Sales" gives "3\nSales".
			StringBuilder builder=new StringBuilder();
			builder.append(dataCount);
			builder.append("\n");
			builder.append(titlestr);
			title.setText(builder.toString());
		}
		
	}

}
