/*
 * Forwards each overridden CustomFieldsListener callback, with its arguments and return value, to
 * a wrapped listener. The one change it makes is to the id argument of onAddCustomFields,
 * onAddSystemFields and onCustomFieldsUnuse, which first goes through onModifyId. Subclasses
 * override that hook to rewrite those ids. The wrapped listener can be replaced at any time
 * through the setter.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.widget.BaseAdapter;

import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;

import java.util.List;

public class CustomFieldsListenerWrapper extends CustomFieldsHandler.CustomFieldsListener{

	/**
	 * Target of all delegation; it is never null-checked, so it must be set before any callback or
	 * every forwarded call throws NullPointerException.
	 */
	private CustomFieldsHandler.CustomFieldsListener mWrapper;
	
	public CustomFieldsListenerWrapper(CustomFieldsHandler.CustomFieldsListener wrapper){
		mWrapper = wrapper;
	}
	
	public void setCustomFieldsListenerWrapper(CustomFieldsHandler.CustomFieldsListener wrapper){
		mWrapper = wrapper;
	}
	
	@Override
	public void onAddCustomFields(CustomFieldsHandler ins, CustomFields customFields, String id) {
		mWrapper.onAddCustomFields(ins, customFields, onModifyId(id));
	}

	@Override
	public InfoItemAdapter createInfoItemAdapter() {
		return mWrapper.createInfoItemAdapter();
	}

	@Override
	public void addAdapterToSection(BaseAdapter adapter) {
		mWrapper.addAdapterToSection(adapter);
	}

	@Override
	public void addWaitBuildFieldsItem(FieldsItem item) {
		mWrapper.addWaitBuildFieldsItem(item);
	}

	@Override
	public void buildFieldsItems() {
		mWrapper.buildFieldsItems();
	}

	@Override
	public void buildBottomFieldsItems(List<CustomFields> list) {
		mWrapper.buildBottomFieldsItems(list);
	}

	@Override
	public void topWaitBuildFieldsItem() {
		mWrapper.topWaitBuildFieldsItem();
	}

	@Override
	public void buildTopFieldsItems(List<CustomFields> list) {
		mWrapper.buildTopFieldsItems(list);
	}

	@Override
	public void onAddSystemFields(CustomFieldsHandler ins, CustomFields customFields, String id, boolean isUsed) {
		mWrapper.onAddSystemFields(ins, customFields, onModifyId(id), isUsed);
	}

	@Override
	public void onCustomFieldsUnuse(CustomFieldsHandler ins, CustomFields customFields, String id) {
		mWrapper.onCustomFieldsUnuse(ins, customFields, onModifyId(id));
	}

	@Override
	public void addWaitBuildFieldsItemBottom(FieldsItem item) {
		mWrapper.addWaitBuildFieldsItemBottom(item);
	}

	@Override
	public List<FieldsItem> getAllFieldsItem() {
		return mWrapper.getAllFieldsItem();
	}

	@Override
	public FieldsItem findFieldsItem(String id) {
		return mWrapper.findFieldsItem(id);
	}

	public CustomFieldsHandler.CustomFieldsListener getWrapperListener(){
		return mWrapper;
	}
	
	/**
	 * Identity by default, so ids pass through unchanged. Only the three field add and unuse
	 * callbacks apply it; findFieldsItem forwards its id exactly as given.
	 */
	public String onModifyId(String id){
		return id;
	}
}
