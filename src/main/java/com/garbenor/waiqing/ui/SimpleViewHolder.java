/*
 * Per-row view cache for adapters. It is stored as the tag of a row view, looks up each child view
 * by id once and reuses it, and offers setters for text, images, avatars, visibility, selection
 * and background, so adapter code can fill a row with one call per field.
 */
package com.garbenor.waiqing.ui;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.WUtils;

public class SimpleViewHolder {

	private View mConvertView;
	/**
	 * Child views found so far, keyed by view id.
	 */
	private SparseArray<View> mMapIdToView = new SparseArray<View>();
	
	public SimpleViewHolder(View convertView){
		mConvertView = convertView;
	}
	
	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * Creates and attaches a holder the first time a row view is seen and returns that same holder
	 * afterwards; the tag must be null or a holder, or the cast fails.
	 */
	public static SimpleViewHolder get(View convertView){
		SimpleViewHolder vh = (SimpleViewHolder) convertView.getTag();
		if(vh == null){
			vh = new SimpleViewHolder(convertView);
			convertView.setTag(vh);
		}
		return vh;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id){
		View v = mMapIdToView.get(id);
		if(v == null){
			v = mConvertView.findViewById(id);
			mMapIdToView.put(id, v);
		}
		return (T) v;
	}
	
	public void setText(int id,CharSequence text){
		TextView tv = findView(id);
		tv.setText(text);
	}
	
	public void setText(int id,int textID,Object...args){
		TextView tv = findView(id);
		tv.setText(WUtils.getString(textID, args));
	}
	
	public void setImageResId(int id,int resid){
		ImageView iv = findView(id);
		iv.setImageResource(resid);
	}
	
	public void setImage(int id,String url,int defaultResid){
		ImageView iv = findView(id);
		WQApplication.setThumbBitmap(iv, url, defaultResid);
	}
	
	public void setVisible(int id,int visibility){
		View v = findView(id);
		v.setVisibility(visibility);
	}
	
	/**
	 * false means GONE, not INVISIBLE, so the hidden view gives up its layout space.
	 */
	public void setVisible(int id,boolean visible){
		setVisible(id, visible ? View.VISIBLE : View.GONE);
	}
	
	public void show(int id){
		setVisible(id, View.VISIBLE);
	}
	
	public void hide(int id){
		setVisible(id, View.GONE);
	}
	
	public void setUserAvatar(int id,String userId){
		ImageView iv = findView(id);
		VCardProvider.getInstance().setAvatar(iv, userId);
	}

	public void setSelected(int id,boolean selected){
		View v = findView(id);
		v.setSelected(selected);
	}
	
	/**
	 * Empty or null text hides the view without clearing its old text; e.g. "" sets GONE, while
	 * "x" sets VISIBLE and then the text.
	 */
	public void setTextEmptyGone(int id,CharSequence text){
		TextView tv = findView(id);
		if(TextUtils.isEmpty(text)){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}
	
	public void setBackgroundResource(int id,int resid){
		View v = findView(id);
		v.setBackgroundResource(resid);
	}
}
