package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.customfields.CustomFields;
import com.garbenor.waiqing.ui.a.customfields.DetailCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one record: each FieldsItem is drawn as a read-only item; once the data
 * (updateBaseItem) is there it is filled in and UpdateUIActivityPlugin is told. After the bound
 * edit event (bindUpdateEventCode) succeeds the detail refreshes.
 */
public abstract class DetailActivity extends FieldsBaseActivity{

	/**
	 * Called when the detail's data is updated.
	 */
	public static interface UpdateUIActivityPlugin<T> extends ActivityBasePlugin{
		public void onUpdateUI(T data);
	}

	/**
	 * The plugin adds the custom fields to the screen itself once they are loaded.
	 */
	public static interface SetCustomFieldsPlugin extends ActivityBasePlugin{
		public void onHandleSetCustomFields(List<CustomFields> listCFs,SectionAdapter sectionAdapter);
	}

	private Object mData;
	private String mUpdateEventCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a configuration no fields items are added here.
		FunctionConfiguration fc = FunctionManager.getFunctionConfiguration(WUtils.getFunId(this));
		if(fc != null){
			fc.onCreateDetailFieldsItem(this);
		}
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleText = FunUtils.getDetailTitle(this);
	}

	@Override
	public ItemUIType getItemUIType() {
		return ItemUIType.Detail;
	}

	@Override
	public void onBuildFieldsItem(FieldsItem item, InfoItemAdapter adapter) {
		item.buildDetailItems(this, adapter);
	}

	@Override
	public void updateItem(String id, DataContext dc) {
		updateInfoItemAdapter(id, dc);
	}

	/**
	 * Draws the detail from custom fields.
	 */
	public void setUseCustomFields(){
		setUseCustomFields(new DetailCustomFieldsListener(this, mSectionAdapter));
	}

	/**
	 * The custom fields the data brings go to each SetCustomFieldsPlugin.
	 */
	public void notifySetCustomFieldsHandler(List<CustomFields> listCFs,SectionAdapter sectionAdapter){
		// Null does nothing; otherwise every plugin gets the same list.
		if(listCFs == null){
			return;
		}
		for(SetCustomFieldsPlugin plugin : getPlugins(SetCustomFieldsPlugin.class)){
			plugin.onHandleSetCustomFields(listCFs, sectionAdapter);
		}
	}

	/**
	 * Adds an "edit" button at the bottom (not again when there is one).
	 */
	public void addEditTabButton(){
		TabButtonAdapter adapter = getTabButtonAdapter();
		// Looked up by the string resource, so calling it again does not add a second button.
		if(adapter.findTabButtonInfo(R.string.modify) == null){
			adapter.addItem(R.string.modify, R.drawable.tab_btn_edit);
		}
	}

	public void removeEditTabButton(){
		// The button's id is the "modify" string, the same one onTabButtonClicked compares.
		getTabButtonAdapter().removeItemById(getString(R.string.modify));
	}

	/**
	 * Refreshes the detail after the event that edits this record succeeds.
	 */
	public void bindUpdateEventCode(String eventCode){
		mUpdateEventCode = eventCode;
		addAndManageEventListener(eventCode);
	}

	/**
	 * Shows a record; null waits for it to load. The BaseItem's values go into the FieldsItems,
	 * then to UpdateUIActivityPlugin.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void updateBaseItem(Object data){
		// Stored before the null check, so null clears the data and the edit screen will not open
		// until a record loads.
		mData = data;
		if(data == null){
			return;
		}
		if(data instanceof BaseItem){
			setFieldsItemValues((BaseItem)data);
		}
		// Raw plugin type: a plugin typed for other data throws ClassCastException. It is caught,
		// so the other plugins still run.
		for(UpdateUIActivityPlugin plugin : getPlugins(UpdateUIActivityPlugin.class)){
			try {
				plugin.onUpdateUI(data);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prepares the parameters before the edit screen opens; false does not open it. By default it
	 * passes the current data (and does not open before it is loaded).
	 */
	protected boolean onInitLaunchFillActivityBundle(Bundle bundle){
		// Data that is not Serializable cannot go in the Bundle, so the edit screen does not open.
		if(mData instanceof Serializable){
			bundle.putSerializable("data", (Serializable)mData);
			return true;
		}
		return false;
	}

	/**
	 * The "edit" button: opens the function's fill screen to edit the current data.
	 */
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo info) {
		super.onTabButtonClicked(info);
		if(info.getId().equals(getString(R.string.modify))){
			launchFillActivity();
		}
	}

	private void launchFillActivity(){
		Bundle bundle = new Bundle();
		if(onInitLaunchFillActivityBundle(bundle)){
			FunUtils.launchFillActivity(this, WUtils.getFunId(this), bundle);
		}
	}

	@Override
	public void onOneRefreshEventEnd(Event event) {
		super.onOneRefreshEventEnd(event);
		if(event.isSuccess()){
			// A successful refresh without a BaseItem leaves the shown data as it is.
			BaseItem item = event.findReturnParam(BaseItem.class);
			if(item != null){
				updateBaseItem(item);
			}
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Nothing is refreshed until bindUpdateEventCode has set a code.
		if(mUpdateEventCode != null && event.isEventCode(mUpdateEventCode) && event.isSuccess()){
			startRefresh();
		}
	}
}
