package com.garbenor.waiqing.ui.a.filteritem;

import android.app.Activity;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.LookTypeReceiver;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Look range condition: LookTypeGenerator makes the options for the screen (or addLookType adds
 * them); the value carries the chosen LookType, whose http value is sent with requests; a list
 * screen implementing LookTypeReceiver is told the current range too.
 */
public class LookRangeFilterItem extends SimpleFilterItem{
	
	private List<LookType> mLookTypes = new ArrayList<LookType>();
	private LookTypeGenerator mLookTypeGenerator;
	private boolean mLookTypesGenerated;
	/**
	 * The default parameter name can be changed with setLookRangeHttpKey.
	 */
	private String mLookRangeHttpKey = "view_type";
	
	public LookRangeFilterItem(){
		// Id and name are the same localized text.
		super(WUtils.getString(R.string.look_range), WUtils.getString(R.string.look_range));
	}
	
	public LookRangeFilterItem setLookRangeHttpKey(String key){
		mLookRangeHttpKey = key;
		return this;
	}
	
	public LookRangeFilterItem setLookTypeGenerator(LookTypeGenerator generator){
		mLookTypeGenerator = generator;
		return this;
	}
	
	public LookRangeFilterItem addLookType(LookType lookType){
		mLookTypes.add(lookType);
		return this;
	}
	
	public List<LookType> getLookTypes(){
		return mLookTypes;
	}
	
	public LookType getCurrentLookType(){
		DataContext dataContext = getCurrentFilterData();
		if(dataContext != null){
			// The LookType carried by the value comes first; a value without one is matched by id.
			LookType lookType = dataContext.getItem(LookType.class);
			if(lookType != null){
				return lookType;
			}
			for(LookType lt : mLookTypes){
				if(lt.getId().equals(dataContext.getId())){
					return lt;
				}
			}
		}
		return null;
	}
	
	protected void generateLookTypes(BaseActivity activity){
		// Generated once, from the first screen the item is attached to.
		if(!mLookTypesGenerated && mLookTypeGenerator != null){
			mLookTypesGenerated = true;
			// Types added with addLookType before this stay ahead of the generated ones.
			mLookTypes.addAll(mLookTypeGenerator.onCreateLookTypes(activity));
		}
	}
	
	protected DataContext buildDataContext(LookType lookType){
		return new DataContext(lookType.getId(), lookType.getName(), lookType);
	}
	
	@Override
	public DataContext buildDefaultDataContext() {
		// The first type is the default. The default is fixed on the first read of the value, so
		// types must exist by then, or the default stays null.
		LookType lookType = WUtils.getItem(0, mLookTypes);
		return lookType == null ? null : buildDataContext(lookType);
	}
	
	@Override
	public String getAllItemId() {
		// The first look type plays the part of "all".
		LookType lookType = WUtils.getItem(0, mLookTypes);
		return lookType == null ? super.getAllItemId() : lookType.getId();
	}
	
	@Override
	protected void onAttachListActivity(BaseActivity activity) {
		super.onAttachListActivity(activity);
		generateLookTypes(activity);
	}
	
	@Override
	protected void onAttachFindActivity(BaseActivity activity) {
		super.onAttachFindActivity(activity);
		generateLookTypes(activity);
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle findStyle, InfoItemAdapter adapter) {
		List<InfoItem> items = new ArrayList<InfoItem>();
		for(LookType lookType : mLookTypes){
			// Row ids are look type ids, so the first row is the one getAllItemId names.
			items.add(InfoItem.build(lookType.getId(), lookType.getName()));
		}
		if(!findStyle.onBuildMultiItem(this, adapter, items)){
			adapter.addAll(items);
		}
	}
	
	@Override
	public void findItemChoosed(Object obj) {
		if(obj instanceof InfoItem){
			onOtherFindInfoItemChoosed(getFindActivity(), (InfoItem)obj);
		}
	}
	
	@Override
	public void onOtherFindInfoItemChoosed(Activity activity, InfoItem infoItem) {
		for(LookType lookType : mLookTypes){
			if(lookType.getId().equals(infoItem.getId())){
				setCurrentFilterData(buildDataContext(lookType));
				return;
			}
		}
		// An id matching no type gives a value without a LookType. Its id matches no type either,
		// so no look range parameter is sent.
		super.onOtherFindInfoItemChoosed(activity, infoItem);
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> param) {
		LookType lookType = getCurrentLookType();
		if(lookType != null){
			// A type with no http value sends no look range parameter but may still add its own
			// values.
			if(lookType.getHttpValue() != null){
				param.put(mLookRangeHttpKey, lookType.getHttpValue());
			}
			lookType.onAddHttpValues(param);
		}
	}
	
	@Override
	protected DataContext onBuildFilterData(HashMap<String, String> param) {
		String value = param.get(mLookRangeHttpKey);
		if(value != null){
			for(LookType lookType : mLookTypes){
				// Matched by http value; a value matching no type gives null and nothing is
				// restored.
				if(value.equals(lookType.getHttpValue())){
					return buildDataContext(lookType);
				}
			}
		}
		return null;
	}
	
	@Override
	protected void onCurrentFilterDataChanged(DataContext newData) {
		// Observers are told before the receiver gets the new type.
		super.onCurrentFilterDataChanged(newData);
		BaseActivity listActivity = getListActivity();
		if(listActivity instanceof LookTypeReceiver){
			((LookTypeReceiver)listActivity).setLookType(getCurrentLookType());
		}
	}
	
	@Override
	public void setAllFilterItemCreated() {
		// Here the receiver gets the first type before the observers are told.
		BaseActivity listActivity = getListActivity();
		if(listActivity instanceof LookTypeReceiver){
			((LookTypeReceiver)listActivity).setLookType(getCurrentLookType());
		}
		super.setAllFilterItemCreated();
	}
}
