package com.garbenor.waiqing.xunfang.stop;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.im.XMessage;

/**
 * List of illegal parking reminder messages; each row is shown by {@link StopMessageViewProvider}.
 */
public class MessageSetAdapter extends SetBaseAdapter<XMessage>{

	/**
	 * The list holds illegal parking messages only; types are not told apart.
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
