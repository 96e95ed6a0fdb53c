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
 * 一条数据的详情：各FieldsItem画成只读的项，数据（updateBaseItem）来了之后填入并告诉
 * UpdateUIActivityPlugin。绑定的修改事件（bindUpdateEventCode）成功后重新刷新。
 */
public abstract class DetailActivity extends FieldsBaseActivity{

	/**
	 * 详情数据更新时被调用。
	 */
	public static interface UpdateUIActivityPlugin<T> extends ActivityBasePlugin{
		public void onUpdateUI(T data);
	}

	/**
	 * 自定义字段加载后由插件自己加入界面。
	 */
	public static interface SetCustomFieldsPlugin extends ActivityBasePlugin{
		public void onHandleSetCustomFields(List<CustomFields> listCFs,SectionAdapter sectionAdapter);
	}

	private Object mData;
	private String mUpdateEventCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	 * 用自定义字段画详情。
	 */
	public void setUseCustomFields(){
		setUseCustomFields(new DetailCustomFieldsListener(this, mSectionAdapter));
	}

	/**
	 * 数据里带来的自定义字段交给各SetCustomFieldsPlugin。
	 */
	public void notifySetCustomFieldsHandler(List<CustomFields> listCFs,SectionAdapter sectionAdapter){
		if(listCFs == null){
			return;
		}
		for(SetCustomFieldsPlugin plugin : getPlugins(SetCustomFieldsPlugin.class)){
			plugin.onHandleSetCustomFields(listCFs, sectionAdapter);
		}
	}

	/**
	 * 底部加上"修改"按钮（已有时不再加）。
	 */
	public void addEditTabButton(){
		TabButtonAdapter adapter = getTabButtonAdapter();
		if(adapter.findTabButtonInfo(R.string.modify) == null){
			adapter.addItem(R.string.modify, R.drawable.tab_btn_edit);
		}
	}

	public void removeEditTabButton(){
		getTabButtonAdapter().removeItemById(getString(R.string.modify));
	}

	/**
	 * 修改这条数据的事件成功后重新刷新详情。
	 */
	public void bindUpdateEventCode(String eventCode){
		mUpdateEventCode = eventCode;
		addAndManageEventListener(eventCode);
	}

	/**
	 * 显示一条数据：为null时等待加载。BaseItem的值填进各FieldsItem，再交给UpdateUIActivityPlugin。
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void updateBaseItem(Object data){
		mData = data;
		if(data == null){
			return;
		}
		if(data instanceof BaseItem){
			setFieldsItemValues((BaseItem)data);
		}
		for(UpdateUIActivityPlugin plugin : getPlugins(UpdateUIActivityPlugin.class)){
			try {
				plugin.onUpdateUI(data);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打开修改界面前准备参数，返回false时不打开；默认带上当前数据（还没加载时不打开）。
	 */
	protected boolean onInitLaunchFillActivityBundle(Bundle bundle){
		if(mData instanceof Serializable){
			bundle.putSerializable("data", (Serializable)mData);
			return true;
		}
		return false;
	}

	/**
	 * "修改"按钮：打开这个功能的填写界面修改当前数据。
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
			BaseItem item = event.findReturnParam(BaseItem.class);
			if(item != null){
				updateBaseItem(item);
			}
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(mUpdateEventCode != null && event.isEventCode(mUpdateEventCode) && event.isSuccess()){
			startRefresh();
		}
	}
}
