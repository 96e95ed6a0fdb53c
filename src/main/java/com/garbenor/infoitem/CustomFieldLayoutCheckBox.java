/*
 * Lays out a yes/no field whose value is "1" or "0", with display text from Utils.formatYes. Each
 * layout call sets the value from saved data, or to "1" when there is none. CheckViewProvider
 * receives this plugin as its click listener, and a click on tvYes or tvNo reads the InfoItem from
 * the view tag and stores the matching value through check.
 */
package com.garbenor.infoitem;

import android.view.View;

import com.garbenor.infoitem.viewprovider.CheckViewProvider;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class CustomFieldLayoutCheckBox extends InfoItemActivity.CustomFieldLayoutActivityPlugin
	implements View.OnClickListener{
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItemAdapter.InfoItem infoItem, CustomField customField) {
		if(infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(customField);
			
			infoItem.viewProvider(new CheckViewProvider(this));
		}
		CustomFieldHelper.setInfoItem(infoItem, customField);
		
		// Runs on every layout call, so the value is reset to the saved data, or to "1" when
		// nothing was saved.
		if(CustomFieldHelper.isDataNotEmpty(customField)){
			String data = customField.data;
			String showString = Utils.formatYes(data);
			mActivity.notifyInfoItemChanged(infoItem, new DataContext(data,showString));
		}else{
			String data = "1";
			String showString = Utils.formatYes(data);
			mActivity.notifyInfoItemChanged(infoItem,new DataContext(data,showString));
		}
		
		return infoItem;
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if(viewId == R.id.tvYes){
			// Expects the InfoItem to be set as the tag of the clicked view.
			InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem)view.getTag();
			check(infoItem,"1");
		}else if(viewId == R.id.tvNo){
			InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem)view.getTag();
			check(infoItem,"0");
		}
	}
	
	public DataContext createDataContext(String data){
		String showString = Utils.formatYes(data);
		return new DataContext(data, showString);
	}
	
	public void check(InfoItemAdapter.InfoItem infoItem,String data){
		infoItem.mFindResult = createDataContext(data);
		mActivity.notifyInfoItemChanged(infoItem);
	}
}
