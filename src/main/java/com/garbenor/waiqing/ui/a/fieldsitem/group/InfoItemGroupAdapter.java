package com.garbenor.waiqing.ui.a.fieldsitem.group;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组组可增删的字段(如报销明细)。每组有自己的SectionAdapter，组内字段id都以组id加"-"开头；
 * 编辑(删除)模式下每组显示删除按钮，点击交给setOnClickListener的监听(View的tag为该组)。
 */
public class InfoItemGroupAdapter extends SetBaseAdapter<InfoItemGroupAdapter.InfoItemGroup>{
	
	public static class InfoItemGroup{
		
		private final String mId;
		
		public final SectionAdapter mSectionAdapter = new SectionAdapter();
		
		/**
		 * 等待建到本组里的字段，加载自定义字段时一起建
		 */
		public final List<FieldsItem> mWaitBuildFieldsItems = new ArrayList<FieldsItem>();
		
		public InfoItemGroup(String id){
			mId = id;
		}
		
		public String getId(){
			return mId;
		}
		
		public String buildSubId(String id){
			return mId + "-" + id;
		}
		
		public InfoItemGroup addWaitBuildFieldsItem(FieldsItem item){
			mWaitBuildFieldsItems.add(item);
			return this;
		}
		
		@Override
		public boolean equals(Object o) {
			if(o instanceof InfoItemGroup){
				return mId.equals(((InfoItemGroup)o).mId);
			}
			return false;
		}
		
		@Override
		public int hashCode() {
			return mId.hashCode();
		}
	}
	
	private FieldsBaseActivity mActivity;
	private boolean mIsEdit;
	private View.OnClickListener mOnClickListener;
	
	/**
	 * @param activity 填写界面；为null时只显示(详情)，不会进入删除模式
	 */
	public InfoItemGroupAdapter(FieldsBaseActivity activity){
		mActivity = activity;
	}
	
	public void setOnClickListener(View.OnClickListener listener){
		mOnClickListener = listener;
	}
	
	public boolean isEdit(){
		return mIsEdit;
	}
	
	public void setIsEdit(boolean edit){
		if(mIsEdit != edit){
			mIsEdit = edit;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoItemGroup group = (InfoItemGroup) getItem(position);
		if(convertView == null){
			LinearLayout ll = new LinearLayout(parent.getContext());
			ll.setOrientation(LinearLayout.VERTICAL);
			
			View gap = new View(parent.getContext());
			gap.setBackgroundColor(WUtils.getColor(R.color.statistic_bg));
			ll.addView(gap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(10)));
			
			ImageView ivDelete = new ImageView(parent.getContext());
			ivDelete.setId(R.id.ivDelete);
			ivDelete.setImageResource(R.drawable.gen_pic_close);
			ivDelete.setPadding(WUtils.dipToPixel(10), WUtils.dipToPixel(6), WUtils.dipToPixel(10), WUtils.dipToPixel(6));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;
			ll.addView(ivDelete, lp);
			
			LinearListView llv = new LinearListView(parent.getContext());
			llv.setId(R.id.llv);
			llv.setOrientation(LinearListView.VERTICAL);
			ll.addView(llv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			convertView = ll;
		}
		ImageView ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
		ivDelete.setTag(group);
		ivDelete.setOnClickListener(mOnClickListener);
		ivDelete.setVisibility(mActivity != null && mIsEdit ? View.VISIBLE : View.GONE);
		
		LinearListView llv = (LinearListView) convertView.findViewById(R.id.llv);
		if(llv.getAdapter() != group.mSectionAdapter){
			llv.setAdapter(group.mSectionAdapter);
		}
		return convertView;
	}
}
