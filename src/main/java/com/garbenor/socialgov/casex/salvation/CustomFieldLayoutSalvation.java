/*
 * Supplies a two-choice yes/no field whose value is the id "1" or "0" wrapped in a DataContext.
 * onLayoutFieldLayout creates the InfoItem on first layout, gives it a SalvationViewProvider that
 * uses this plugin as its click listener, and pushes an initial value taken from the field data or
 * defaulting to "1". Taps on either option reach onClick through the tag set in getView. check
 * then stores the new value on the item and asks the activity to redraw it.
 */
package com.garbenor.socialgov.casex.salvation;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutActivityPlugin;
import com.garbenor.infoitem.R;
import com.garbenor.infoitem.Utils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class CustomFieldLayoutSalvation extends CustomFieldLayoutActivityPlugin implements OnClickListener{

	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItem infoItem,
			CustomField field) {
		// An existing item is reused as it is; only a new one gets the custom view provider.
		if(infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(field);
			infoItem.viewProvider(new SalvationViewProvider(this));
		}
		CustomFieldHelper.setInfoItem(infoItem, field);
		if(CustomFieldHelper.isDataNotEmpty(field)){
			// The field data is used directly as the id, so stored data of "0" starts with No
			// selected.
			String id = field.data;
			DataContext context = new DataContext(id, Utils.formatYes(id));
			mActivity.notifyInfoItemChanged(infoItem, context);
		}else{
			//默认选是本人填报
			DataContext context = new DataContext("1", Utils.formatYes("1"));
			mActivity.notifyInfoItemChanged(infoItem, context);
		}
		return infoItem;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tvYes:
			// Each option view carries as its tag the InfoItem it was last bound to, set on every
			// bind, so the click updates the row currently shown.
			check((InfoItem) v.getTag(),"1");
			break;
		case R.id.tvNo:
			check((InfoItem) v.getTag(),"0");
			break;
		}
	}
	
	/**
	 * The display value comes from Utils.formatYes for the same id, so id and label are built
	 * together.
	 */
	public DataContext createDataContext(String id) {
		return new DataContext(id, Utils.formatYes(id));  
	}
	
	public void check(InfoItem item,String id){
		// Replaces the item's result outright, which discards the previous choice.
		item.mFindResult = createDataContext(id);
		mActivity.notifyInfoItemChanged(item);
	}
	
	public class SalvationViewProvider implements FillItemViewProvider{

		View.OnClickListener mOnClickListener;
		
		public SalvationViewProvider(OnClickListener onClickListener){
			mOnClickListener = onClickListener;
		}

		@Override
		public View getView(int position, InfoItem item, View convertView, ViewGroup parent,
				InfoItemAdapter adapter) {
			// Listeners are attached only when a view is inflated; recycled views already have
			// them.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), com.garbenor.socialgov.R.layout.salvation_layout_fill_check);
				SimpleViewHolder holder = SimpleViewHolder.get(convertView);
				holder.findView(com.garbenor.socialgov.R.id.tvYes).setOnClickListener(mOnClickListener);
				holder.findView(com.garbenor.socialgov.R.id.tvNo).setOnClickListener(mOnClickListener);
			}
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			DataContext result = item.mFindResult;
			// Only an id of exactly "1" counts as Yes; a null result or any other id, "0"
			// included, shows No selected.
			boolean isYes = result!=null && "1".equals(result.id);
			holder.findView(com.garbenor.socialgov.R.id.tvYes).setSelected(isYes);
			holder.findView(com.garbenor.socialgov.R.id.tvNo).setSelected(!isYes);
			holder.findView(com.garbenor.socialgov.R.id.tvYes).setTag(item);
			holder.findView(com.garbenor.socialgov.R.id.tvNo).setTag(item);
			return convertView;
		}
	}

}
