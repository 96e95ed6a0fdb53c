/*
 * Filter whose value is chosen from fixed extra rows or by launching another activity for a
 * result, and which sends that value as one HTTP parameter. onBuildFilterAdapter lays out a
 * default all row, the extra rows and an arrow select row, unless the FindStyle builds them
 * itself. A tapped extra row becomes the current value directly; other taps launch the configured
 * class, and onActivityResult reads the value back. Whenever the value changes,
 * onCurrentFilterDataChanged refreshes the select row in the attached adapter.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.Creator;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SimpleFilterItem extends FilterItem{

    private Class<?> mLaunchClass;
    private Bundle   mBundle;
    
    private String mSelectItemName;
    /**
     * Extra fixed choices shown between the all row and the select row; null until the first one
     * is added.
     */
    private List<InfoItem> mOtherInfoItems;
    /**
     * Optional mapping from a tapped extra row to a filter value; without it, or when it returns
     * null, the row's id alone is used.
     */
    private Creator<DataContext, InfoItem> mDataContextCreatorByOtherItem;
    
    public SimpleFilterItem(String id){
        super(id);
    }
    
    public SimpleFilterItem(String id,String name){
        super(id,name);
    }
    
    public SimpleFilterItem setLaunchClass(Class<?> cls){
        mLaunchClass = cls;
        return this;
    }
    
    public SimpleFilterItem setBundle(Bundle bundle){
        mBundle = bundle;
        return this;
    }
    
    /**
     * Merges into the stored bundle and creates it if needed, whereas setBundle replaces it.
     */
    public SimpleFilterItem putBundle(Bundle bundle){
        if(mBundle == null){
            mBundle = new Bundle();
        }
        if(bundle != null){
            mBundle.putAll(bundle);
        }
        return this;
    }
    
    public SimpleFilterItem setSelectItemName(String name){
        mSelectItemName = name;
        return this;
    }
    
    public SimpleFilterItem addOtherInfoItem(InfoItem infoItem){
        if(mOtherInfoItems == null){
            mOtherInfoItems = new ArrayList<InfoItem>();
        }
        mOtherInfoItems.add(infoItem);
        return this;
    }
    
    public SimpleFilterItem setDataContextCreatorByOtherItem(Creator<DataContext, InfoItem> creator){
        mDataContextCreatorByOtherItem = creator;
        return this;
    }
    
    public List<InfoItem> getOtherInfoItems(){
        // Returns the live list, or an immutable empty list when no extra rows were added.
        return mOtherInfoItems == null ? Collections.<InfoItem>emptyList() : mOtherInfoItems;
    }
    
    @Override
    public void onBuildFilterAdapter(FindStyle findStyle,
            InfoItemAdapter adapter) {
        // The select row is labelled with the set name, or with the generic select text when none
        // is set.
        InfoItem infoItem = InfoItem.build(getSelectItemId(), TextUtils.isEmpty(mSelectItemName) ? WUtils.getString(R.string.select) : mSelectItemName)
                .showArrow(true);
        // FindStyle gets a copy, so changes it makes to this list do not reach mOtherInfoItems.
        List<InfoItem> otherInfoItems = new ArrayList<InfoItem>();
        if(mOtherInfoItems != null){
            otherInfoItems.addAll(mOtherInfoItems);
        }
        // A false return means the style did not build the rows, so the default order is used:
        // all, extras, select.
        if(!findStyle.onBuildChooseItem(this, adapter, infoItem, otherInfoItems)){
            adapter.addItem(createDefaultAllItem());
            if(mOtherInfoItems != null){
                adapter.addAll(mOtherInfoItems);
            }
            adapter.addItem(infoItem);
        }
    }
    
    public String getSelectItemId(){
        // For id area this gives area-select, the row id that is looked up again when the value
        // changes.
        return getId() + "-select";
    }
    
    @Override
    public void onOtherFindInfoItemChoosed(Activity activity,InfoItem infoItem) {
        // A tap on an extra row sets the value at once; any other tap opens the launch class, if
        // one is set.
        if(mOtherInfoItems != null && mOtherInfoItems.contains(infoItem)){
            DataContext dataContext = null;
            if(mDataContextCreatorByOtherItem != null){
                dataContext = mDataContextCreatorByOtherItem.createObject(infoItem);
            }
            if(dataContext == null){
                dataContext = new DataContext(infoItem.getId());
            }
            setCurrentFilterData(dataContext);
        }else{
            Class<?> cls = getLaunchClass();
            if(cls != null){
                Bundle bundle = new Bundle();
                if(mBundle != null){
                    bundle.putAll(mBundle);
                }
                // The launch bundle is a copy of the stored bundle, then the title and current
                // data, then the subclass hook, which may override both.
                bundle.putString("title", WUtils.getString(R.string.select) + getName());
                bundle.putSerializable("data", getCurrentFilterData());
                onInitLaunchBundle(bundle);
                SystemUtils.launchActivityForResult(activity, cls, bundle, getActivityRequestCode());
            }
        }
    }
    
    @Override
    public void onAddHttpParam(HashMap<String, String> param) {
        DataContext dataContext = getCurrentFilterData();
        if(dataContext != null){
            // The key is the filter id and the value is the data's id; with no current value,
            // nothing is added.
            param.put(getId(), dataContext.getId());
        }
    }
    
    @Override
    public void onActivityResult(Intent intent) {
        super.onActivityResult(intent);
        // The launched activity must return its DataContext under "result"; a missing result
        // leaves the value unchanged.
        DataContext dataContext = (DataContext) intent.getSerializableExtra("result");
        if(dataContext != null){
            setCurrentFilterData(dataContext);
        }
    }
    
    @Override
    protected void onCurrentFilterDataChanged(DataContext newData) {
        super.onCurrentFilterDataChanged(newData);
        
        InfoItemAdapter adapter = getInfoItemAdapter();
        if(adapter != null){
            InfoItem selectedItem = adapter.getSelectItem();
            InfoItem infoItem = adapter.findInfoItem(getSelectItemId());
            // When the adapter has no selected item, the select row is updated from the new value;
            // otherwise its info text is cleared.
            if(selectedItem == null){
                if(infoItem != null){
                    infoItem.update(newData);
                }
            }else{
                if(infoItem != null){
                    infoItem.info(null);
                }
            }
        }
    }
    
    public void onInitLaunchBundle(Bundle bundle){
        
    }
    
    public Class<?> getLaunchClass(){
        return mLaunchClass;
    }

    @Override
    public boolean useActivityResult() {
        // Asks to receive activity results, which onActivityResult handles.
        return true;
    }
}
