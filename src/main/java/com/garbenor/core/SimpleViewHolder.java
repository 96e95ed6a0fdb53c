/*
 * Caches the child views of one list-item view by id so repeated binding avoids findViewById, and
 * offers setters that look up a child and update it. get() keeps the holder in the item view's
 * tag, so a recycled view reuses its holder and cache.
 */
package com.garbenor.core;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.im.vcard.VCardProvider;

public class SimpleViewHolder {
	
	private View mConvertView;
	
	private SparseArray<View> mMapIdToView = new SparseArray<View>();
	
	public SimpleViewHolder(View convertView){
		mConvertView = convertView;
	}
	
	public View getConvertView(){
		return mConvertView;
	}
	
	/**
	 * Each id is looked up once and then served from the cache; T is an unchecked cast, so asking
	 * for the wrong type fails with ClassCastException at the call site.
	 */
	public <T extends View> T findView(int id){
		View child = mMapIdToView.get(id);
		if(child == null){
			child = mConvertView.findViewById(id);
			mMapIdToView.put(id, child);
		}
		return (T)child;
	}
	
	public void setSelected(int id,boolean selected){
		findView(id).setSelected(selected);
	}
	
	public void setImageResId(int id,int res){
		((ImageView)findView(id)).setImageResource(res);
	}
	
	public void setBackgroundResource(int id,int res){
		findView(id).setBackgroundResource(res);
	}
	
	public void setText(int id, CharSequence text){
		TextView tv = ((TextView)findView(id));
		tv.setText(text);
	}
	
	/**
	 * Empty or null text only hides the view and leaves its old text in place; non-empty text
	 * shows the view again.
	 */
	public void setTextEmptyGone(int id, CharSequence text){
		TextView tv = ((TextView)findView(id));
		if(TextUtils.isEmpty(text)){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}
	
	public void setText(int id,int resId,Object...args){
		TextView tv = ((TextView)findView(id));
		tv.setText(tv.getContext().getString(resId,args));
	}
	
	public void setVisible(int id,boolean visible){
		findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setVisible(int id,int visible){
		findView(id).setVisibility(visible);
	}
	
	public void hide(int id){
		setVisible(id, View.GONE);
	}
	
	public void show(int id){
		setVisible(id, View.VISIBLE);
	}
	
	public void setUserAvatar(int id,String userId){
		ImageView iv = (ImageView)findView(id);
		VCardProvider.getInstance().setAvatar(iv, userId);
	}
	
	public void setImage(int id,String url,int res){
		XApplication.setBitmap((ImageView)findView(id), url, res);
	}
	
	/**
	 * Any existing tag is treated as a SimpleViewHolder, so a view tagged with another object
	 * makes the cast fail.
	 */
	public static SimpleViewHolder get(View convertView){
		Object tag = convertView.getTag();
		if(tag == null){
			tag = new SimpleViewHolder(convertView);
			convertView.setTag(tag);
		}
		return (SimpleViewHolder)tag;
	}
}
