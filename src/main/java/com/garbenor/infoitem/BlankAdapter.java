/*
 * A blank spacer row for a list whose height can be raised by several independent requesters, each
 * identified by a string id. The row view is created once in getView and cached in mConvertView,
 * so later height changes resize its single child directly. setHeight(String, int) only ever
 * raises the height, and restoreHeight recomputes it from the requests still held.
 */
package com.garbenor.infoitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class BlankAdapter extends HideableAdapter{
	
	/**
	 * Cached row view; internalSetHeight resizes its first child, so it must be the FrameLayout
	 * built in getView.
	 */
	private View mConvertView;
	private int mHeight;
	private HashMap<String, Integer> mMapIdToHeight;
	
	public BlankAdapter(){
		this(0);
	}
	
	public BlankAdapter(int height){
		mHeight = height;
	}
	
	/**
	 * Changes only the stored value; a row view that already exists keeps its current height.
	 */
	public void setHeight(int height){
		mHeight = height;
	}
	
	/**
	 * Records the request and raises the height when it exceeds the current one. With requests
	 * a=20 and b=50 the height becomes 50.
	 */
	public void setHeight(String id,int height){
		if(mMapIdToHeight == null){
			mMapIdToHeight = new HashMap<String, Integer>();
		}
		mMapIdToHeight.put(id, height);
		
		if(mHeight < height){
			internalSetHeight(height);
		}
	}
	
	/**
	 * Falls back to the largest remaining request, or 0 when none remain, not to a height given by
	 * the constructor or setHeight(int). Removing b from a=20, b=50 gives 20.
	 */
	public void restoreHeight(String id){
		if(mMapIdToHeight != null){
			mMapIdToHeight.remove(id);
		}
		internalSetHeight(getMaxHeight());
	}
	
	private void internalSetHeight(int height){
		if(mHeight != height){
			mHeight = height;
			if(mConvertView != null){
				WUtils.setViewLayoutParamsHeight(((ViewGroup)mConvertView).getChildAt(0), height);
			}
		}
	}
	
	private int getMaxHeight(){
		int ret = 0;
		if(mMapIdToHeight != null){
			for(int height:mMapIdToHeight.values()){
				if(ret < height){
					ret = height;
				}
			}
		}
		return ret;
	}
	
	public int getHeight(){
		return mHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			FrameLayout fl = new FrameLayout(parent.getContext());
			fl.addView(new View(parent.getContext()),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mHeight));
			convertView = fl;
			mConvertView = convertView;
		}
		return convertView;
	}

}
