/*
 * Builds one fill-form row from a field item. It makes an InfoItem for the activity's UI type and
 * wraps it in a FillItemBuilder with this item's fill info builder. If no HTTP provider was
 * configured, it adds one keyed by the item's id. It can also attach the activity's edit launch
 * provider before building the row into the adapter. Setters return this so configuration can be
 * chained.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.FillItemBuilder;
import com.garbenor.waiqing.activity.fun.FillActivity.SimpleFillDataContextHttpValueProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

public class SimpleFieldsItem extends FieldsItem{
	
	/**
	 * Defaults to true. When false, onBuildFillItem attaches no launch provider, even for editable
	 * rows.
	 */
	private boolean mAutoAddEditLaunchProvider = true;
	
	public SimpleFieldsItem(String id, String name) {
		super(id, name);
	}
	
	public SimpleFieldsItem(String id,int nameid){
		this(id,WUtils.getString(nameid));
	}
	
	public SimpleFieldsItem setAutoAddEditLaunchProvider(boolean autoaddla){
		mAutoAddEditLaunchProvider = autoaddla;
		return this;
	}
	
	public SimpleFieldsItem setSimpleValuesDataContextCreator(){
		setValuesDataContextCreator(new SimpleValuesDataContextCreator(getId()));
		return this;
	}
	
	public SimpleFieldsItem setSimpleHttpValueProvider(){
		return setSimpleHttpValueProvider(null);
	}
	
	public SimpleFieldsItem setSimpleHttpValueProvider(String empty){
		setHttpProvider(
				new SimpleFillDataContextHttpValueProvider(getId()).setEmptyDefaultValue(empty));
		return this;
	}
	
	@Override
	public void onBuildFillItem(FillActivity mFillActivity,
			InfoItemAdapter infoItemAdapter) {
		InfoItem infoItem = buildFillInfoItem(mFillActivity.getItemUIType());
		FillItemBuilder builder = new FillActivity.FillItemBuilder(infoItem,getFillInfoBuilder());
		// A provider set earlier through setSimpleHttpValueProvider is kept. The id-keyed default
		// is only a fallback.
		if(builder.hasHttpProvider() == false){
			builder.httpProvider(new SimpleFillDataContextHttpValueProvider(getId()));
			
		}
		if(mAutoAddEditLaunchProvider){
			// Only editable rows get the edit launch provider.
			if(infoItem.mUseEdit){
				builder.launchProvider(mFillActivity.getEditLaunchProvider());
			}
		}
		builder.build(infoItemAdapter, mFillActivity);
	}
}
