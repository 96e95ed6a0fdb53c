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
 * Groups of fields that can be added and deleted (e.g. expense details). Each group has its own
 * SectionAdapter, and the ids of its fields start with the group id and "-"; in edit (delete) mode
 * each group shows a delete button whose tap goes to the listener of setOnClickListener (the View's
 * tag is the group).
 */
public class InfoItemGroupAdapter extends SetBaseAdapter<InfoItemGroupAdapter.InfoItemGroup>{
	
	public static class InfoItemGroup{
		
		/**
		 * Used for equality, hashing and as the prefix of field ids, so it must not be null.
		 */
		private final String mId;
		
		public final SectionAdapter mSectionAdapter = new SectionAdapter();
		
		/**
		 * Fields waiting to be built into this group; they are built when the custom fields load.
		 */
		public final List<FieldsItem> mWaitBuildFieldsItems = new ArrayList<FieldsItem>();
		
		public InfoItemGroup(String id){
			mId = id;
		}
		
		public String getId(){
			return mId;
		}
		
		public String buildSubId(String id){
			// Group "2" and field "amount" give "2-amount".
			return mId + "-" + id;
		}
		
		public InfoItemGroup addWaitBuildFieldsItem(FieldsItem item){
			mWaitBuildFieldsItems.add(item);
			return this;
		}
		
		@Override
		public boolean equals(Object o) {
			if(o instanceof InfoItemGroup){
				// Groups are equal by id alone, whatever fields they hold.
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
	 * @param activity the fill screen; null only shows (a detail) and never enters delete mode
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
		// Redraws only when the mode really changes.
		if(mIsEdit != edit){
			mIsEdit = edit;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoItemGroup group = (InfoItemGroup) getItem(position);
		// A new row has a grey gap, the delete button on the right, then the group's fields.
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
		// Tag and listener are set on every bind because a recycled row may show a different
		// group.
		ivDelete.setTag(group);
		ivDelete.setOnClickListener(mOnClickListener);
		// Without an activity the button stays hidden, even in edit mode.
		ivDelete.setVisibility(mActivity != null && mIsEdit ? View.VISIBLE : View.GONE);
		
		LinearListView llv = (LinearListView) convertView.findViewById(R.id.llv);
		// The adapter is set again only when it differs, so a row bound again to the same group
		// keeps it.
		if(llv.getAdapter() != group.mSectionAdapter){
			llv.setAdapter(group.mSectionAdapter);
		}
		return convertView;
	}
}
