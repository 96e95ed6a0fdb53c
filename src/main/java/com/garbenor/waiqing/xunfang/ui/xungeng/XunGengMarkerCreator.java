/*
 * Builds map marker options for patrol locations, each placed at the location's latlng. The icon
 * is drawn from an inflated marker layout. Normal and selected markers differ only in the
 * background drawable: the selected one uses the "big" variants. Either way, the background choice
 * depends on whether needtimes() is above zero.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.map.XBitmapDescriptorFactory;
import com.garbenor.map.XMarkerOptions;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.map.MarkerSelectablePlugin;
import com.garbenor.waiqing_xunfang.R;

public class XunGengMarkerCreator implements MarkerSelectablePlugin.MarkerCreator<XunGengLocation>{

	@Override
	public XMarkerOptions onCreateMarkerOptions(XunGengLocation item) {
		return new XMarkerOptions()
				.position(item.latlng)
				.anchor(0.5f, 1f)
				.icon(XBitmapDescriptorFactory.fromView(createMarkerView(item)));
	}

	@Override
	public XMarkerOptions onCreateSelectMarkerOptions(XunGengLocation item, boolean bMap) {
		return new XMarkerOptions()
				.position(item.latlng)
				.anchor(0.5f, 1f)
				.icon(XBitmapDescriptorFactory.fromView(createMarkerView2(item)));
	}
	
	protected View createMarkerView(XunGengLocation item){
		// Inflated with the application context and no parent, because the view is only rendered
		// into a bitmap.
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(WQApplication.getApplication()).
				inflate(R.layout.xunfang_xungeng_marker, null);
		// A positive count gets the highlighted background and shows the number. For example,
		// needtimes() of 3 shows "3" on xun_bt_mappt_s. Zero or less shows the plain background
		// and no text.
		if(item.needtimes()>0){
			viewGroup.findViewById(R.id.numberbg).setBackgroundResource(R.drawable.xun_bt_mappt_s);
			((TextView)viewGroup.findViewById(R.id.number)).setText(String.valueOf(item.needtimes()));
		}else{
			viewGroup.findViewById(R.id.numberbg).setBackgroundResource(R.drawable.xun_bt_mappt_n);
			((TextView)viewGroup.findViewById(R.id.number)).setText("");
		}
		return viewGroup;
	}
	
	/**
	 * Mirrors createMarkerView but with the larger drawables, for the selected state.
	 */
	protected View createMarkerView2(XunGengLocation item){
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(WQApplication.getApplication()).
				inflate(R.layout.xunfang_xungeng_marker, null);
		if(item.needtimes()>0){
			viewGroup.findViewById(R.id.numberbg).setBackgroundResource(R.drawable.xun_bt_mappt_sbig);
			((TextView)viewGroup.findViewById(R.id.number)).setText(String.valueOf(item.needtimes()));
		}else{
			viewGroup.findViewById(R.id.numberbg).setBackgroundResource(R.drawable.xun_bt_mappt_nbig);
			((TextView)viewGroup.findViewById(R.id.number)).setText("");
		}
		return viewGroup;
	}
}
