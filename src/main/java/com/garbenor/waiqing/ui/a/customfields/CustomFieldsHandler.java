/*
 * Drives listeners through building fields items from a list of CustomFields. For each listener,
 * loading happens once: top items are built, then each used field is reported as system or custom,
 * once under its own name and again for every relation id registered for that name. Unused fields
 * are reported, and bottom items are built last. mBuildingListener tracks the listener being built
 * so that addAdapterToSection routes adapters to it during a load.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.util.SparseIntArray;
import android.widget.BaseAdapter;

import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.map.MultiValueMap;

public final class CustomFieldsHandler {
	
	/**
	 * Every hook except the two add callbacks and createInfoItemAdapter does nothing by default,
	 * so listeners override only what they use.
	 */
	public static abstract class CustomFieldsListener{

		public abstract void onAddSystemFields(CustomFieldsHandler handler,CustomFields fields,String rid,boolean isRelatedFromCurId);
		public abstract void onAddCustomFields(CustomFieldsHandler handler,CustomFields fields,String id);
		
		public void addAdapterToSection(BaseAdapter adapter){}
		
		public void buildFieldsItems(){}
		public List<FieldsItem> getAllFieldsItem(){return null;}
		public void topWaitBuildFieldsItem(){}
		public void addWaitBuildFieldsItem(FieldsItem fi){}
		public void addWaitBuildFieldsItemBottom(FieldsItem fi){}
		public void buildTopFieldsItems(List<CustomFields> listCustomFields){}
		public void buildBottomFieldsItems(List<CustomFields> listCustomFields){}
		public FieldsItem findFieldsItem(String id){return null;}
		
		public abstract InfoItemAdapter createInfoItemAdapter();
		
		public void onCustomFieldsUnuse(CustomFieldsHandler handler,CustomFields fields,String id){};
	}
	
	private List<CustomFieldsListener> mCustomFieldsListeners = new ArrayList<CustomFieldsListener>();
	private CustomFieldsListener mBuildingListener;
	
	private MultiValueMap<String, String> mMapRelationIds;
	
	/**
	 * The multi-value map keeps every id added under one field name. Example: adding ("a","x") and
	 * ("a","y") makes field a also build items x and y.
	 */
	public void addRelationIds(String systemfield,String rids){
		if(mMapRelationIds == null){
			mMapRelationIds = new MultiValueMap<String, String>();
		}
		mMapRelationIds.put(systemfield, rids);
	}
	
	public void addCustomFieldsListener(CustomFieldsListener listener){
		if(listener != null){
			mCustomFieldsListeners.add(listener);
		}
	}
	
	/**
	 * True when any system field lists id as a relation.
	 */
	public final boolean isRelationedId(String id){
		if(mMapRelationIds == null){
			return false;
		}
		return mMapRelationIds.containsValue(id);
	}

	public void addAdapterToSection(BaseAdapter ada,CustomFieldsListener le){
		// While a load is in progress, adapters go to the listener being built, taking precedence
		// over le.
		if(mBuildingListener != null){
			mBuildingListener.addAdapterToSection(ada);
		}else if(le != null){
			le.addAdapterToSection(ada);
		}
	}
	
	public void loadCustomFields(List<CustomFields> listCustomFields){
		for(CustomFieldsListener listener : mCustomFieldsListeners){
			internalLoadCustomFields(listCustomFields, listener);
		}
	}
	
	public void loadCustomFields(List<CustomFields> listCustomFields,CustomFieldsListener listener){
		internalLoadCustomFields(listCustomFields, listener);
	}
	
	private SparseIntArray mMapLoadedListener = new SparseIntArray();
	
	private void internalLoadCustomFields(List<CustomFields> listCustomFields,CustomFieldsListener listener){
		// Listeners are keyed by hashCode; once recorded, a later call for the same key does
		// nothing.
		int key = listener.hashCode();
		if(mMapLoadedListener.get(key) == 0){
			mMapLoadedListener.put(key, key);
			
			// The previous listener is restored afterwards, so a load started inside another keeps
			// routing adapters correctly.
			CustomFieldsListener previousBuilding = mBuildingListener;
			mBuildingListener = listener;
			
			// A null or empty list skips settings and builds the queued items as they are.
			if(WUtils.isCollectionEmpty(listCustomFields)){
				listener.buildFieldsItems();
			}else{
				listener.buildTopFieldsItems(listCustomFields);

				for(CustomFields cf : listCustomFields){
					if(cf.is_use){	
						buildCustomFields(cf, cf.name,false,listener);
						
						if(mMapRelationIds != null){
						
							Collection<String> coll = mMapRelationIds.getCollection(cf.name);
							if(coll != null){
								for(String id : coll){
									// Related ids pass true, so the listener applies the required
									// flag to them but not the alias.
									buildCustomFields(cf, id,true,listener);
								}
							}
						}
					}else{
						// Unused fields are reported only under their own name, never for their
						// relation ids.
						listener.onCustomFieldsUnuse(this, cf, cf.name);
					}
				}
				
				listener.buildBottomFieldsItems(listCustomFields);
			}
			mBuildingListener = previousBuilding;
		}
	}
	
	private void buildCustomFields(CustomFields cf,String id,boolean isRelatedFromCurId,CustomFieldsListener listener){
		if(cf.is_system){
			listener.onAddSystemFields(this, cf, id,isRelatedFromCurId);
		}else{
			// Custom fields are reported under cf.name even when called for a relation id.
			listener.onAddCustomFields(this, cf, cf.name);
		}
	}
}
