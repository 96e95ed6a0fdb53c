/*
 * A check row whose DataContext id toggles between a configured choose value (default "1") and
 * "0". On a fill screen it installs a private plugin as both the launch provider and the
 * child-view click handler, and marks the field as allowed to be empty. It then registers that
 * plugin with the activity under the item id. Each click reads the row's current DataContext,
 * flips its id and hands it back through setDataContextFromChoose. The row's updater shows the
 * selected check icon whenever the context id equals the choose value.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.view.View;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemLaunchInfo;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemUpdater;

public class ChooseFieldsItem extends SimpleFieldsItem {

	/**
	 * Id stored in the DataContext when the row is checked; "0" stands for unchecked.
	 */
	private String mChooseValue = "1";
	public ChooseFieldsItem(String fieldsid, int titleStringId) {
		super(fieldsid, titleStringId);
	}
	
	public ChooseFieldsItem(String fieldsid, String title) {
		super(fieldsid, title);
	}
	
	public ChooseFieldsItem setChooseValue(String value) {
		mChooseValue = value;
		return this;
	}

	@Override
	public void onBuildFillItem(FillActivity activity,
			InfoItemAdapter adapter) {
		
		// Launch provider and the can-empty flag are set before super.onBuildFillItem runs, so
		// they are in place when the item is built.
		FillActivityPlugin plugin = new FillActivityPlugin();
		setLaunchProvider(plugin);
		setCanEmpty(true);
		super.onBuildFillItem(activity, adapter);
		activity.registerIdPlugin(getId(), plugin);
	}
	
	@Override
	protected InfoItem onBuildInfoItem(ItemUIType itemUIType) {
		return super.onBuildInfoItem(itemUIType).arrowResId(R.drawable.gen_icon_check).infoItemUpdater(new InfoItemUpdater() {
			
			@Override
			public boolean onUpdateInfoItem(InfoItem infoItem, DataContext dc) {
				// With the default choose value "1", a context id of "1" shows gen_icon_check_s
				// and any other id shows gen_icon_check.
				infoItem.arrowResId(mChooseValue.equals(dc.getId()) ? 
						R.drawable.gen_icon_check_s : R.drawable.gen_icon_check);
				return true;
			}
		});
	}
	
	private class FillActivityPlugin extends ActivityPlugin<FillActivity> implements 
		FillActivity.InfoItemLaunchProvider, FieldsBaseActivity.InfoItemChildViewClickHandler{

		@Override
		public void onLaunch(InfoItemLaunchInfo info, InfoItem infoItem,
				View view, FillActivity activity) {
			handleClick(infoItem);
		}

		@Override
		public void onHandleChildViewClicked(InfoItem infoItem, int id,
				View view) {
			handleClick(infoItem);
		}
		
		public void handleClick(InfoItem infoItem) {
			DataContext dc = mActivity.getDataContext(infoItem.getId());
			// A row with no stored context counts as unchecked, so the first click sets it to the
			// choose value.
			if (dc == null) {
				dc = new DataContext("0");
			}
			// The activity's existing DataContext is changed in place; with value "1", id "1"
			// becomes "0" and any other id becomes "1".
			if (mChooseValue.equals(dc.id)) {
				dc.id = "0";
			}else {
				dc.id = mChooseValue;
			}
			mActivity.setDataContextFromChoose(ChooseFieldsItem.this.getId(), dc);
		}
		
	}

}
