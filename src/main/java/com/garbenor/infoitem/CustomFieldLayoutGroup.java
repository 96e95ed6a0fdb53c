/*
 * Lays out a group field. On the first pass it adds a title item to the current adapter and opens
 * a new adapter for the child fields, laying out each child there. It then gives the title adapter
 * a GroupTitleViewProvider2 built around a HideableExpandListener over the child adapter. Drawing
 * of the title is passed to a ViewSetter param looked up on each pass, and the group adds no value
 * to the fill request.
 */
package com.garbenor.infoitem;

import android.text.TextUtils;
import android.view.View;

import com.garbenor.infoitem.GroupTitleViewProvider.HideableExpandListener;
import com.garbenor.infoitem.GroupTitleViewProvider.ViewSetter;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class CustomFieldLayoutGroup extends InfoItemActivity.CustomFieldLayoutActivityPlugin implements com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider{
	
	ViewSetter mViewSetter;
	
	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItem item,
			CustomField field) {
		if(item == null){
			// The title is never required; when the field has no alias, its name becomes the
			// title.
			item = CustomFieldHelper.buildInfoItem(field).updateMustFit(false);
			if(TextUtils.isEmpty(field.alias)){
				item.name(field.name);
			}
			// addInfoItem returns the adapter that holds the title, and the title view provider is
			// set on that adapter.
			adapter = mActivity.addInfoItem(item, adapter);
			
			InfoItemAdapter infoItemAdapter = mActivity.addInfoItemAdapter();
			// A null child list leaves the new adapter empty.
			if(field.list != null){
				for(CustomField f : field.list){
					mActivity.layoutCustomField(infoItemAdapter, f);
				}
			}
			adapter.setDefaultViewProvider(new GroupTitleViewProvider2(new HideableExpandListener(infoItemAdapter))
					.setViewSetter(new ViewSetter() {
						@Override
						public void onSetView(int position, InfoItem item,
								View view, SimpleViewHolder holder) {
							onSetTitleView(position, item, view, holder);
						}
					})
					.setSticky(field.getBoolean("title_sticky", false)));
		}
		// A missing ViewSetter makes onSetTitleView do nothing, so only the provider's own
		// rendering applies.
		mViewSetter = field.findParam(ViewSetter.class);
		// Reapplied on every pass, so the title stays not required.
		item.updateMustFit(false);
		return item;
	}
	
	protected void onSetTitleView(int position, InfoItem item, View view, SimpleViewHolder holder){
		if(mViewSetter != null){
			mViewSetter.onSetView(position, item, view, holder);
		}
	}
	
	/**
	 * Left empty: the group has no value of its own to submit.
	 */
	@Override
	public void onBuildFillHttpValue(String id, DataContext find,
			Propertys propertys) {
	}

	/**
	 * Sets the white list background and hides the icon.
	 */
	public static class TitleViewSetter implements ViewSetter{
		@Override
		public void onSetView(int position, InfoItem item, View view,
				SimpleViewHolder holder) {
			holder.findView(R.id.bg).setBackgroundResource(R.drawable.gen_list_withe);
			holder.setVisible(R.id.ivIcon, false);
		}
		
	}
	
	/**
	 * Only sets the background, by default the same drawable TitleViewSetter uses.
	 */
	public static class BackgroundViewSetter implements ViewSetter{
		
		int mBackgroundResId;
		
		public BackgroundViewSetter(){
			this(R.drawable.gen_list_withe);
		}
		
		public BackgroundViewSetter(int backgroundResId){
			mBackgroundResId = backgroundResId;
		}
		
		@Override
		public void onSetView(int position, InfoItem item, View view,
				SimpleViewHolder holder) {
			holder.findView(R.id.bg).setBackgroundResource(mBackgroundResId);
		}
		
	}
	
}
