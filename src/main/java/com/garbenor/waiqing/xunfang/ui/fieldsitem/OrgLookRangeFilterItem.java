/*
 * Look-range filter that offers a set of look types, followed by an arrow entry for choosing a
 * person. Look types come from addLookType and from XFLookTypeGenerator, without duplicate ids.
 * When a look type is selected, its value is sent under mLookRangeHttpKey; a person choice falls
 * back to the staff filter behaviour. mIsLaunch masks look-type data from getCurrentFilterData
 * while the superclass launches the person chooser. Each change passes the active look type to a
 * list activity that is a LookTypeReceiver, or sets the chooser class used on the find side.
 */
package com.garbenor.waiqing.xunfang.ui.fieldsitem;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.choose.SubordinateActivity;
import com.garbenor.waiqing.activity.fun.LookTypeReceiver;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;
import com.garbenor.waiqing.ui.a.filteritem.LookType;
import com.garbenor.waiqing.ui.a.filteritem.StaffFilterItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.ui.XFLookTypeGenerator;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  Look range filter: one of the look types, or a chosen person.
 *
 */
public class OrgLookRangeFilterItem extends StaffFilterItem{
    
    /**
     * True only while super.onOtherFindInfoItemChoosed runs for a non-look-type entry.
     */
    private boolean mIsLaunch;
    /**
     * The order matters: the first entry is the default selection and is the one handed to the
     * receiver in onInitLookType.
     */
    private List<LookType> mLookTypes = new ArrayList<LookType>();
    
    private String mLookRangeHttpKey = "view_type";
    
    public OrgLookRangeFilterItem(){
        super(WUtils.getString(R.string.look_range));
    }
    
    public OrgLookRangeFilterItem setLookRangeHttpKey(String key){
        mLookRangeHttpKey = key;
        return this;
    }
    
    public OrgLookRangeFilterItem addLookType(LookType lookType){
        mLookTypes.add(lookType);
        return this;
    }
    
    @Override
    public void onAddHttpParam(HashMap<String, String> mapParam) {
        // A selected look type adds its key and value and then its own extra values; without one,
        // the staff filter's parameters are used.
        LookType lookType = getCurrentLookType();
        if(lookType == null){
            super.onAddHttpParam(mapParam);
        }else{
            mapParam.put(mLookRangeHttpKey, lookType.getHttpValue());
            lookType.onAddHttpValues(mapParam);
        }
    }

    @Override
    public void onAttachListActivity(BaseActivity activity) {
        super.onAttachListActivity(activity);
        onInitLookType(activity);
    }

    @Override
    public BaseAdapter buildFilterAdapter(BaseActivity activity) {
        onInitLookType(activity);
        return super.buildFilterAdapter(activity);
    }

    @Override
    public void onOtherFindInfoItemChoosed(Activity activity, InfoItemAdapter.InfoItem info) {
        // A tap on a look type selects it directly with no launch; any other entry is the person
        // chooser, so the flag is raised around the superclass launch.
        for(LookType lookType : mLookTypes){
            if(lookType.getId().equals(info.getId())){
                setCurrentFilterData(new DataContext(info.getId(),lookType.getName(),lookType));
                return;
            }
        }
        mIsLaunch = true;
        super.onOtherFindInfoItemChoosed(activity, info);
        mIsLaunch = false;
    }
    
    @Override
    public void onAttachFindActivity(BaseActivity activity) {
    }
    
    @Override
    public void onBuildFilterAdapter( FindStyle parent, InfoItemAdapter adapter) {
        // With no look types the adapter gets no entries here; otherwise the person entry comes
        // last and uses getSelectItemId as its id.
        if(mLookTypes.size() > 0){
            for(LookType lookType : mLookTypes){
                adapter.addItem(InfoItemAdapter.InfoItem.build(lookType.getId(), lookType.getName()));
            }
            
            adapter.addItem(InfoItemAdapter.InfoItem.build(getSelectItemId(),
                    WUtils.getString(R.string.xunfang_choose_ren)).
                    showArrow(true));
        }
    }

    @Override
    public DataContext getCurrentFilterData() {
        // During the launch, a current look type is hidden by returning null, while a person
        // selection is passed through.
        if(mIsLaunch){
            if(getCurrentLookType() == null){
                return super.getCurrentFilterData();
            }
            return null;
        }
        return super.getCurrentFilterData();
    }
    
    @Override
    public DataContext buildDefaultDataContext() {
        // The first look type is the default, e.g. for types [A, B] the filter starts on A; with
        // none the staff default is used.
        LookType lookType = WUtils.getItem(0, mLookTypes);
        if(lookType != null){
            return new DataContext(lookType.getId(),lookType.getName(),lookType);
        }
        return super.buildDefaultDataContext();
    }
    
    @Override
    protected void onCurrentFilterDataChanged(DataContext findData) {
        super.onCurrentFilterDataChanged(findData);
        LookType lookType = getCurrentLookType();
        // In a list activity the receiver always gets a look type, with OrgLookType standing in
        // when a person is selected; on the find side, the all and subordinate types choose
        // OrgActivity or SubordinateActivity for the launch.
        if(isFromListActivity()){
            if(lookType == null){
                lookType = new OrgLookType();
            }
            if(getListActivity() != null){
                setLookTypeReceiver(getListActivity(),lookType);
            }
        }else{
            if(lookType != null){
                if(lookType.isAll()){
                    setLaunchClass(OrgActivity.class);
                }else if(lookType.isSubordinate()){
                    setLaunchClass(SubordinateActivity.class);
                }
            }
        }
    }
    
    protected void setLookTypeReceiver(BaseActivity activity,LookType lookType){
        if(activity instanceof LookTypeReceiver){
            ((LookTypeReceiver) activity).setLookType(lookType);
        }
    }
    
    public LookType getCurrentLookType(){
        // Reads the superclass data directly, so the mIsLaunch masking does not hide the look type
        // from this lookup.
        DataContext findData = super.getCurrentFilterData();
        if(findData != null){
            for(LookType lookType : mLookTypes){
                if(lookType.getId().equals(findData.getId())){
                    return lookType;
                }
            }
        }
        return null;
    }
    
    public void onInitLookType(BaseActivity activity){
        // Adds each generated type not yet present; this runs from both attach and adapter
        // building.
        for(LookType lookType : new XFLookTypeGenerator().onCreateLookTypes(activity)){
            if(!hasLookType(lookType.getId())){
                addLookType(lookType);
            }
        }
        LookType lookType;
        // The receiver is always given the first look type, whatever is currently selected.
        if(mLookTypes.size() > 0){
            lookType = mLookTypes.get(0);
            setLookTypeReceiver(activity,lookType);
        }
    }
    
    private boolean hasLookType(String id){
        for(LookType lookType : mLookTypes){
            if(lookType.getId().equals(id)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Look type used for a person selection in a list activity, with id "looktype_org"; it reports
     * that the current user is not included.
     */
    private static class OrgLookType extends LookType{

        private static final long serialVersionUID = 1L;

        public OrgLookType() {
            super("looktype_org", "org");
        }

        @Override
        public boolean isContainMe() {
            return false;
        }  
    }
}
