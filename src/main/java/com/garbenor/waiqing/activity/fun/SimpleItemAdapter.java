/*
 * List adapter that inflates adapter_simple_item rows, binds them into a ViewHolder through
 * afinal's ViewInject, and leaves the field filling to subclasses via onInitViewHolder and
 * onUpdateView. After that hook, draft items get a draft marker prepended to the info text and a
 * fallback type label when the type is empty. It also tells its owning ListItemActivity whether it
 * is that activity's draft adapter and whether user names should be shown.
 */
package com.garbenor.waiqing.activity.fun;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.filteritem.LookType;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SimpleItemAdapter<T extends BaseItem> extends SetBaseAdapter<T>{

	protected ListItemActivity<T> mActivity;
	private boolean mIsOfflineMode;
	/**
	 * Fallback type text for drafts; if it is unset when first needed, getView fills it from
	 * no_choose_client and keeps it.
	 */
	private String mTypeNoChoose;
	
    public SimpleItemAdapter<T> setTypeNoChoose(String typeNoChoose){
    	mTypeNoChoose = typeNoChoose;
    	return this;
    }

	
	/**
	 * Until this is called, isDraft and isShowUserName return false; the offline flag is read once
	 * here and not refreshed.
	 */
	public void setActivity(final ListItemActivity<T> activity){
		mActivity = activity;
		mIsOfflineMode = WUtils.isOfflineMode(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		ViewHolder holder;
		// The holder is created and injected only for a new row, then recovered from the tag when
		// the row is recycled.
		if(convertView == null){
			convertView = SystemUtils.inflate(context, R.layout.adapter_simple_item);
			holder = new ViewHolder();
			FinalActivity.initInjectedView(holder, convertView);
			
			onInitViewHolder(holder);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		T item = (T) getItem(position);
		onUpdateView(item,holder,convertView);
		// The draft decoration runs after onUpdateView, so it prefixes whatever info text the
		// subclass set.
		if(item.isDraft()){
			SpannableStringBuilder ss = WUtils.buildDraftShowString();
			ss.append(holder.mTextViewInfo.getText());
			holder.mTextViewInfo.setText(ss);
			
			if(TextUtils.isEmpty(holder.mTextViewType.getText())){
				if(TextUtils.isEmpty(mTypeNoChoose)){
					mTypeNoChoose = WUtils.getString(R.string.no_choose_client);
				}
				holder.mTextViewType.setText(mTypeNoChoose);
			}
		}
		return convertView;
	}
	
	protected void onInitViewHolder(ViewHolder holder){}
	
	protected void onUpdateView(T item,ViewHolder holder,View convertView){}
	
	/**
	 * False without an activity or when this is the draft adapter; otherwise false only for a
	 * MeLookType, and true when no look type is set.
	 */
	public boolean isShowUserName(String userId){
		if(mActivity == null){
			return false;
		}
		
		if(mActivity.getDraftAdapter() == this){
			return false;
		}
		
		LookType lookType = mActivity.getLookType();
		if(lookType == null){
			return true;
		}else{
			return !(lookType instanceof LookType.MeLookType);
		}
	}
	
	public boolean isDraftOrOffline(){
		return isDraft() || mIsOfflineMode;
	}
	
	public boolean isDraft(){
		if(mActivity == null){
			return false;
		}
		
		// Compared by identity: only the exact adapter instance the activity holds as its draft
		// adapter counts as a draft.
		return mActivity.mDraftAdapter == this;
	}
	
	/**
	 * With mainContent "Visit" and subType "Done", the text is "Visit  Done", and the spans cover
	 * positions 7 to 11, painting "Done" gray at 14dp. With an empty mainContent, start is 0 and
	 * the whole text gets the style.
	 */
	public static void setTypeText(TextView tvType,String mainContent,String subType){
		SpannableStringBuilder ss = new SpannableStringBuilder();
		if(!TextUtils.isEmpty(mainContent)){
			ss.append(mainContent).append("  ");
		}
		
		int start = ss.length();
		if(!TextUtils.isEmpty(subType)){
			ss.append(subType);
			ss.setSpan(new ForegroundColorSpan(XApplication.getApplication().getResources().getColor(R.color.gray)), 
					start, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(14,true), start, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		tvType.setText(ss);
	}
	
	/**
	 * Each field is filled from the row view whose id name matches idString.
	 */
	public static class ViewHolder{
		@ViewInject(idString="tvType")
		public TextView mTextViewType;
		@ViewInject(idString="tvStatus")
		public TextView mTextViewStatus;
		@ViewInject(idString="tvTime")
		public TextView mTextViewTime;
		@ViewInject(idString="tvInfo")
		public TextView mTextViewInfo;
		@ViewInject(idString="tvSubType")
		public TextView mTextViewSubType;
	}

}
