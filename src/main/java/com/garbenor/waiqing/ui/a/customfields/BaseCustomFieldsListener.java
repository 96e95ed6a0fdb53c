/*
 * Queues FieldsItems in three groups: top, middle and bottom. When the handler drives a build, it
 * applies the server's custom-field settings to them and passes each to the activity's
 * onBuildFieldsItem along with the current InfoItemAdapter. Adapters are created lazily. Adding an
 * external adapter or clearing the queues sets mNeedNewInfoItemAdapter, so the next built item
 * opens a fresh adapter section after it and section order follows build order. Linked
 * parent/child items are resolved through mMapUseFieldsIds: the first of a pair records its use
 * flag and is deferred, and the second builds the pair.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.widget.BaseAdapter;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapterCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.fieldsitem.view.Version2InfoItemViewProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseCustomFieldsListener extends CustomFieldsHandler.CustomFieldsListener{
	
	private FieldsBaseActivity mActivity;
	private SectionAdapter mSectionAdapter;
	
	/**
	 * Maps each id to its queued middle item. It lets duplicates be replaced in place and lets
	 * system fields find their item by id.
	 */
	private HashMap<String, FieldsItem> mWaitBuildMapIdToFieldsItem = new HashMap<String, FieldsItem>();
	private List<FieldsItem> mWaitBuildFieldsItems = new ArrayList<FieldsItem>();
	private List<FieldsItem> mWaitBuildTopFieldsItems = new ArrayList<FieldsItem>();
	private List<FieldsItem> mWaitBuildBottomFieldsItems = new ArrayList<FieldsItem>();
	
	private InfoItemAdapterCreator mInfoItemAdapterCreator;
	
	/**
	 * Adapter currently receiving built items. It is null until checkNeedNewInfoItemAdapter runs.
	 */
	private InfoItemAdapter mWaitBuildInfoItemAdapter;
	private boolean mNeedNewInfoItemAdapter = true;
	
	/**
	 * Use flag recorded by the first-seen half of a parent/child pair, keyed by that item's id.
	 * Created on first use.
	 */
	private HashMap<String, Boolean> mMapUseFieldsIds;

	public BaseCustomFieldsListener(FieldsBaseActivity act , SectionAdapter sa) {
		mActivity = act;
		mSectionAdapter = sa;
	}
	
	public BaseCustomFieldsListener setInfoItemAdapterCreator(InfoItemAdapterCreator creator){
		mInfoItemAdapterCreator = creator;
		return this;
	}
	
	@Override
	public void addAdapterToSection(BaseAdapter adapter) {
		if(adapter != null){
			mSectionAdapter.addSection(adapter);
		}
		// Set even when adapter is null. Items built after an external section must land in a new
		// InfoItemAdapter placed after it, not in the earlier one.
		mNeedNewInfoItemAdapter = true;
	}
	
	@Override
	public void onAddSystemFields(CustomFieldsHandler handler, CustomFields fields, String rid,boolean isRelatedFromCurId) {
		// Only items already queued under rid are changed; system fields with no queued item are
		// ignored. The item is built immediately, so items appear in the order the handler reports
		// them.
		FieldsItem item = mWaitBuildMapIdToFieldsItem.get(rid);
		if(item != null){
			changeFieldsItem(item, fields, isRelatedFromCurId);
			
			buildFieldsItem(item);
		}
	}


	@Override
	public void onAddCustomFields(CustomFieldsHandler handler,CustomFields fields, String id) {
		
	}
	
	@Override
	public void buildFieldsItems() {
		// Used when there is no field list. Passing null applies no settings, and items build in
		// top, middle, bottom order.
		buildTopFieldsItems(null);
		for(FieldsItem fi : mWaitBuildFieldsItems){
			buildFieldsItem(fi);
		}
		buildBottomFieldsItems(null);
		clearWaitBuildFieldsItem();
	}
	
	public List<FieldsItem> getAllFieldsItem(){
		List<FieldsItem> list = new ArrayList<FieldsItem>();
		list.addAll(mWaitBuildTopFieldsItems);
		list.addAll(mWaitBuildFieldsItems);
		list.addAll(mWaitBuildBottomFieldsItems);
		return list;
	}
	
	@Override
	public void addWaitBuildFieldsItem(FieldsItem fi) {
		// A duplicate id replaces the old item at the same position. Example: with queue [a, b],
		// adding a new b sets index 1, so the queue stays [a, b'].
		FieldsItem oldFi = mWaitBuildMapIdToFieldsItem.put(fi.getId(), fi);
		if(oldFi == null){
			mWaitBuildFieldsItems.add(fi);
		}else{
			mWaitBuildFieldsItems.set(mWaitBuildFieldsItems.indexOf(oldFi), fi);
		}
	}
	
	@Override
	public void addWaitBuildFieldsItemBottom(FieldsItem fi) {
		super.addWaitBuildFieldsItemBottom(fi);
		// Bottom items never enter the id map, so onAddSystemFields cannot change them. They
		// receive settings only in buildBottomFieldsItems.
		mWaitBuildBottomFieldsItems.add(fi);
	}
	
	@Override
	public void topWaitBuildFieldsItem() {
		super.topWaitBuildFieldsItem();
		// Moves every middle item to the top queue, then empties the middle queue, the id map and
		// the adapter. Later additions start a new middle group.
		mWaitBuildTopFieldsItems.addAll(mWaitBuildFieldsItems);
		clearWaitBuildFieldsItem();
	}

	@Override
	public FieldsItem findFieldsItem(String id) {
		return super.findFieldsItem(id);
	}

	private void clearWaitBuildFieldsItem(){
		mWaitBuildFieldsItems.clear();
		mWaitBuildMapIdToFieldsItem.clear();
		mWaitBuildInfoItemAdapter = null;
		mNeedNewInfoItemAdapter = true;
	}
	
	@Override
	public void onCustomFieldsUnuse(CustomFieldsHandler handler, CustomFields fields, String id) {
		if(mActivity instanceof FillActivity){
			FillActivity fillAct = (FillActivity) mActivity;
			FieldsItem item = mWaitBuildMapIdToFieldsItem.get(id);
			if(item != null){
				// Item is a parent. If its child has not been seen, this records "unused"; if the
				// child was used, only the child's fields are built under the parent.
				if(item.getChildFieldsItem() != null){
					Boolean childRaprentUse = getChildParentFieldsUse(item.getChildFieldsItem());
					if(childRaprentUse == null){
						addChildParentFieldsUse(item, false);
					}else{
						if(childRaprentUse == true){
							item.setJustUseChildFields(true).buildChildFieldsItem(fillAct);
							
							checkNeedNewInfoItemAdapter();
							
							mActivity.onBuildFieldsItem(item, mWaitBuildInfoItemAdapter);
						}
					}
				}else if(item.getParentFieldsItem() != null){
					// Item is a child. The parent is built only if it was already recorded as
					// used.
					Boolean childRaprentUse = getChildParentFieldsUse(item.getParentFieldsItem());
					if(childRaprentUse == null){
						addChildParentFieldsUse(item, false);
					}else{
						if(childRaprentUse == true){
							checkNeedNewInfoItemAdapter();
							
							mActivity.onBuildFieldsItem(item.getParentFieldsItem(), mWaitBuildInfoItemAdapter);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void buildTopFieldsItems(List<CustomFields> listCustomFields) {
		super.buildTopFieldsItems(listCustomFields);
		
		for(FieldsItem fi : mWaitBuildTopFieldsItems){
			// A matching unused field skips the item. With no match, the item builds unchanged.
			CustomFields cf = CustomFieldsManager.findCustomFieldsByName(listCustomFields, fi.getId());
			if(cf != null){
				if(cf.is_use == false){
					continue;
				}
				changeFieldsItem(fi, cf, false);
			}
			buildFieldsItem(fi);
		}
		// Emptied so a second call does not build the same top items again.
		mWaitBuildTopFieldsItems.clear();
	}
	
	@Override
	public void buildBottomFieldsItems(List<CustomFields> listCustomFields) {
		super.buildBottomFieldsItems(listCustomFields);
		
		for(FieldsItem fi : mWaitBuildBottomFieldsItems){
			CustomFields cf = CustomFieldsManager.findCustomFieldsByName(listCustomFields, fi.getId());
			if(cf != null){
				if(cf.is_use == false){
					continue;
				}
				changeFieldsItem(fi, cf, false);
			}
			buildFieldsItem(fi);
		}
		// Resets the middle queue and the adapter as well, so the next build opens a new section.
		clearWaitBuildFieldsItem();
		mWaitBuildBottomFieldsItems.clear();
	}
	
	protected void changeFieldsItem(FieldsItem item,CustomFields fields,boolean isRelatedFromCurId){
		// The alias is applied only to direct matches, not to items reached through a relation id,
		// and only when the item allows it.
		if(isRelatedFromCurId == false && item.isNameChangeByCustomFields()){
			item.setName(fields.getAlias());
		}
		if(item.isEmptyChangeByCustomFields()){
			// The required flag is inverted: is_must true makes the item non-empty.
			item.setCanEmpty(fields.is_must == false);
		}
		item.setSystemFields(fields);
	}
	
	private void buildFieldsItem(FieldsItem fi){
		checkNeedNewInfoItemAdapter();
		FieldsItem parent = fi.getParentFieldsItem();
		if(parent != null){
			/*
			 * 若当前FieldsItem为Children,则当作parent处理
			 */
			Boolean childRaprentUse = getChildParentFieldsUse(parent);
			if(childRaprentUse == null){
				addChildParentFieldsUse(fi, true);
			}else{
				// True means the parent is used too, so both are built. False means the parent is
				// unused, so only the child fields are built.
				if(childRaprentUse == true){
					parent.buildChildFieldsItem(mActivity);
				}else{
					parent.setJustUseChildFields(true).buildChildFieldsItem(mActivity);
				}
				mActivity.onBuildFieldsItem(parent, mWaitBuildInfoItemAdapter);
			}
		}else{
			FieldsItem childfi = fi.getChildFieldsItem();
			if(childfi != null){
				/*
				 * 当该parent被父引用时,则不显示
				 */
				Boolean childRaprentUse = getChildParentFieldsUse(childfi);
				// First half of the pair: record the flag and return without building; the child's
				// arrival builds it.
				if(childRaprentUse == null){
					addChildParentFieldsUse(fi, true);
					return;
				}else{
					// If the child was recorded as unused, the parent builds without child fields.
					if(childRaprentUse == true){
						fi.buildChildFieldsItem(mActivity);
					}
				}
			}
			mActivity.onBuildFieldsItem(fi,mWaitBuildInfoItemAdapter);
		}
	}
	
	protected FieldsBaseActivity getActivity(){
		return mActivity;
	}
	
	private void addChildParentFieldsUse(FieldsItem fi,boolean use){
		if(mMapUseFieldsIds == null){
			mMapUseFieldsIds = new HashMap<String, Boolean>();
		}
		mMapUseFieldsIds.put(fi.getId(), use);
	}
	
	private Boolean getChildParentFieldsUse(FieldsItem fi){
		if(mMapUseFieldsIds == null){
			return null;
		}
		return mMapUseFieldsIds.get(fi.getId());
	}
	
	private void checkNeedNewInfoItemAdapter(){
		// Example: after addAdapterToSection, the next built item creates an adapter and appends
		// it as the newest section.
		if(mNeedNewInfoItemAdapter){
			mWaitBuildInfoItemAdapter = createInfoItemAdapter();
			mSectionAdapter.addSection(mWaitBuildInfoItemAdapter);
		
			mNeedNewInfoItemAdapter = false;
		}
	}
	
	@Override
	public InfoItemAdapter createInfoItemAdapter() {
		InfoItemAdapter ada = null;
		if(mInfoItemAdapterCreator == null){
			ada = new InfoItemAdapter();
			if(mActivity.getItemUIType() == ItemUIType.FillVersion2 ||
					mActivity.getItemUIType() == ItemUIType.DetailVersion2){
				ada.setDefaultViewProvider(new Version2InfoItemViewProvider());
			}
		}else{
			ada = mInfoItemAdapterCreator.onCreateInfoItemAdapter();
		}
		// Fill mode is set whatever the adapter's source, whether the default or the creator.
		if(mActivity.isFill()){
			ada.setForFill();
		}
		ada.setOnChildViewClickListener(mActivity);
		return ada;
	}

	protected InfoItemAdapter getWaitBuildInfoItemAdapter(){
		// Opens a new section first if needed, so callers get the same adapter the next built item
		// would use.
		checkNeedNewInfoItemAdapter();
		return mWaitBuildInfoItemAdapter;
	}
}
