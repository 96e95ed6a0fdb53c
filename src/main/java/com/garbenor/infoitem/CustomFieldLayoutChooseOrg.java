/*
 * Lays out a staff-choosing field. In a FillActivity, tapping the field opens OrgActivity in
 * choose mode, with multi-choose when the subtype is "choose_user_multi". On submit, the chosen
 * ids stored as a comma-separated id are sent as a JSON array.
 */
package com.garbenor.infoitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import org.json.JSONArray;

public class CustomFieldLayoutChooseOrg extends InfoItemActivity.CustomFieldLayoutActivityPlugin
	implements com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider{

	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter, InfoItemAdapter.InfoItem infoItem,
			CustomField customField) {
		if(infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(customField).showArrow(true);
			if(mActivity instanceof FillActivity){
				((FillActivity)mActivity).registerFillLaunchProvider(infoItem.getId(), 
						new FillActivity.LaunchActivityInfoItemLaunchProvider(OrgActivity.class)
						.setTitle(WUtils.getString(R.string.choose_staff))
						.setBundle(new BundleBuilder()
							.putBoolean("choose", true)
							.putBoolean("multichoose", "choose_user_multi".equals(customField.subtype))
							.build()));
			}
		}
		CustomFieldHelper.setInfoItem(infoItem, customField);
		return infoItem;
	}

	@Override
	public void onBuildFillHttpValue(String key, DataContext dataContext,
			Propertys p) {
		// For example, "a,b" becomes ["a","b"] and "a" becomes ["a"]. An empty id gives [""], and
		// split drops trailing empties, so "a,b," gives ["a","b"]. A null id throws.
		JSONArray ja = new JSONArray();
		String data = dataContext.getId();
		if(data.contains(",")){
			String[] ids = data.split(",");
			for(String id : ids){
				ja.put(id);
			}
		}else{
			ja.put(data);
		}
		p.put(key, ja);
	}
}
