/*
 * Keeps one InfoItem in the filter's adapter in step with the filter. On each change it looks the
 * item up by the id given at construction, updates it from the current filter data and asks the
 * adapter to redraw it; an id that is not found is ignored.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class UpdateInfoItemFilterDataObserver implements FilterItem.FilterDataObserver{

    private String mInfoItemId;
    
    public UpdateInfoItemFilterDataObserver(String InfoItemId){
        mInfoItemId = InfoItemId;
    }
    
    @Override
    public void onFilterDataChanged(FilterItem item) {
        InfoItemAdapter.InfoItem info = item.getInfoItemAdapter().findInfoItemById(mInfoItemId);
        if(info != null){
            info.update(item.getCurrentFilterData());
            item.getInfoItemAdapter().notifyItemChanged(info);
        }
    }

}
