package com.garbenor.waiqing.xunfang.stop;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.im.XMessage;

/**
 * 违停提醒消息列表，每行由 {@link StopMessageViewProvider} 显示。
 */
public class MessageSetAdapter extends SetBaseAdapter<XMessage>{

	/**
	 * 列表里只有违停消息，类型不再区分。
	 */
	private StopMessageViewProvider mViewProvider = new StopMessageViewProvider(0);
	
	public XMessage getItemById(String id){
		for(XMessage m : getAllItem()){
			if(TextUtils.equals(m.getId(), id)){
				return m;
			}
		}
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mViewProvider.getView((XMessage) getItem(position), convertView, parent);
	}
}
