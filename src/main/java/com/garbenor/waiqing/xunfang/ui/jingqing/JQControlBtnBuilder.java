/*
 * Abstract description of one control button: an icon, a name, its view and an optional click
 * listener, with subclasses refreshing a row view for a given JingQing.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.view.View;

public abstract class JQControlBtnBuilder {
	
	int mIcon;
	String mName;
	View mView;
	
	private View.OnClickListener listener;
	
	public JQControlBtnBuilder(int icon,String name) {
		mIcon = icon;
		mName = name;
	}
	
	public JQControlBtnBuilder SetClickListener(View.OnClickListener listener){
		this.listener = listener;
		return this;
	}
	
	/**
	 * Does nothing when no listener is set; otherwise passes mView, which stays null unless
	 * assigned.
	 */
	public void performClick(){
		if(listener != null){
			listener.onClick(mView);
		}
	}
	
	public abstract void updateItem(View convertView,JingQing jq);
}
