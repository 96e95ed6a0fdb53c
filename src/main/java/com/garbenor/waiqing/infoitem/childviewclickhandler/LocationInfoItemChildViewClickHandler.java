package com.garbenor.waiqing.infoitem.childviewclickhandler;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.activity.SimpleLocationMapActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

import java.io.Serializable;

/**
 * Opens the map screen for an item only when its lookup result carries a SerializableLatLng; any
 * other payload or a missing result makes the click do nothing.
 */
public class LocationInfoItemChildViewClickHandler implements FieldsBaseActivity.InfoItemChildViewClickHandler{

	@Override
	public void onHandleChildViewClicked(InfoItemAdapter.InfoItem item, int position,
			View view) {
		if(item.mFindResult != null){
			Serializable s = item.mFindResult.object instanceof Serializable ? (Serializable)item.mFindResult.object : null;
			if(s != null && s instanceof SerializableLatLng){
				Bundle b = new Bundle();
				b.putSerializable("data", s);
				// The cast assumes the clicked view lives in an Activity context.
				SystemUtils.launchActivity((Activity)view.getContext(), SimpleLocationMapActivity.class, b);
			}
			
		}
	}

}
