/*
 * Single-choice field shown as a list of checkable sub-rows, each with the id "<parent id>-<choice
 * id>". Clicking a row toggles it and unchecks the others, then stores the choice id and name on
 * the parent id's DataContext; a click that unchecks stores an empty choice. When a DataContext
 * reaches the parent id from elsewhere, the matching sub-row is checked. One plugin instance is
 * registered for every sub-row id and for the parent id.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.view.View;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiItemChooseFieldsItem extends SimpleFieldsItem{

	private List<InfoItemAdapter.InfoItem> mInfoItems = new ArrayList<InfoItemAdapter.InfoItem>();
	
	public MultiItemChooseFieldsItem(String id) {
		super(id, "");
		setCanEmpty(true);
	}
	
	public MultiItemChooseFieldsItem addChooseItem(String id,int nameId){
		return addChooseItem(id, WUtils.getString(nameId));
	}
	
	public MultiItemChooseFieldsItem addChooseItem(String id,String name){
		mInfoItems.add(InfoItemAdapter.InfoItem.build(buildSubId(id), name)
				.arrowResId(R.drawable.gen_icon_check));
		return this;
	}
	
	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		adapter.addAll(mInfoItems);
		FillActivityPlugin plugin = new FillActivityPlugin();
		for(InfoItemAdapter.InfoItem infoItem: mInfoItems){
			activity.registerIdPlugin(infoItem.getId(), plugin);
		}
		// The parent id is built without an adapter, only to attach the plugin and fill info under
		// that id.
		new FillActivity.FillItemBuilder(getId(), getFillInfoBuilder()).idPlugin(plugin).build(activity);
	}
	
	public String buildSubId(String id){
		return getId() + "-" + id;
	}
	
	private class FillActivityPlugin extends ActivityPlugin<FillActivity> 
					implements FieldsBaseActivity.InfoItemClickHandler,FillActivity.SetFindResultHandler
					,FieldsBaseActivity.InfoItemChildViewClickHandler{

		@Override
		public void onHandleInfoItemClicked(InfoItemAdapter.InfoItem infoItem, int position,
				View v) {
			DataContext find = new DataContext("");
			for(InfoItemAdapter.InfoItem tmp : mInfoItems){
				if(tmp.getId().equals(infoItem.getId())){
					tmp.mIsCheck = !tmp.mIsCheck;
					if(tmp.mIsCheck){
						// The choice id is taken after the first "-" of the sub-id: parent "pay"
						// with choice "cash" gives "pay-cash", which yields "cash".
						int index = tmp.getId().indexOf("-");
						if(index > 0){
							find.id = tmp.getId().substring(index + 1);
						}
						find.showString = String.valueOf(tmp.mName);
					}
				}else{
					// Every other row is cleared, so at most one row stays checked after a click.
					tmp.mIsCheck = false;
				}
				updateItem(tmp);
			}
			mActivity.setDataContextFromChoose(MultiItemChooseFieldsItem.this.getId(), find);
		}

		@Override
		public void onHandleChildViewClicked(InfoItemAdapter.InfoItem infoItem,
				int position, View v) {
			onHandleInfoItemClicked(infoItem, position, v);
		}
		
		public void updateItem(InfoItemAdapter.InfoItem ii){
			// Checked rows get the selected check icon, and the row is then refreshed in the
			// adapter.
			ii.arrowResId(ii.mIsCheck ? R.drawable.gen_icon_check_s : R.drawable.gen_icon_check);
			getInfoItemAdapter().notifyItemChanged(ii);
		}

		@Override
		public void onHandleFindResult(String id, DataContext DataContext) {
			// Skips values set by a click here, since the rows are already updated. Otherwise the
			// sub-row matching the value's id is checked and all others are cleared; an unknown id
			// clears them all.
			if(MultiItemChooseFieldsItem.this.getId().equals(id) && !mActivity.isSetFindResultFromChoose()){
				String checkId = buildSubId(DataContext.getId());
				for(InfoItemAdapter.InfoItem ii : mInfoItems){
					ii.mIsCheck = ii.getId().equals(checkId);
					updateItem(ii);
				}
			}
		}
	}
}
