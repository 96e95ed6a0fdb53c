/*
 * A sheet screen whose URLs, parameters, items and titles come from a BaseListViewConfig read back
 * from the launching Intent. initExtraData copies the config's detail, save and delete settings
 * into the inherited fields, and getSheetItemList and onInitAttribute read the config again later.
 * submitData either saves locally, through an event and an activity result, or strips local ids
 * and passes the data on to the base class.
 */
package com.garbenor.tlib.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.ToastManager;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigSheetActivity extends BaseSheetActivity {
    
    public static final String EXTRA_SHEET_TYPE = "extra_sheet_type";
    
    protected BaseListViewConfig mConfig;
    
    /**
     * Starts the screen for a result with request code 100. The config Class goes in as a
     * Serializable extra. After a local save, the caller's onActivityResult gets result code
     * 80000.
     */
    public static void launch(Activity activity,Class<?> clazzConfig,String title,int sheetType){
        Intent it = new Intent(activity,ConfigSheetActivity.class);
        it.putExtra("extra_config_class", clazzConfig);
        it.putExtra("extra_title", title);
        it.putExtra(EXTRA_SHEET_TYPE, sheetType);
        activity.startActivityForResult(it, 100);
    }

    @Override
    public int getSheetType() {
        // Defaults to Add when no type was passed. The type picks the add, edit or detail title in
        // onInitAttribute.
        return getIntent().getIntExtra(EXTRA_SHEET_TYPE, SheetType.Add);
    }
    
    @Override
    protected void initExtraData() {
        super.initExtraData();
        mConfig = BaseListViewConfig.getExtraConfig(getIntent());
        // With no config there is nothing to build, so the screen shows a toast and closes. The
        // return stops the URL and parameter setup below from running.
        if(mConfig == null){
            ToastManager.getInstance().show("config not find");
            finish();
            return;
        }
        
        mDetailUrl = mConfig.getDetailUrl();
        HashMap<String, String> params = mConfig.getDetailParams();
        // Config parameters are merged over any the base class already holds, so the config value
        // wins on a shared key. When the base has no map yet, the config's map is taken as it is.
        if(params != null){
            if(mDetailParams != null){
                mDetailParams.putAll(params);
            }else{
                mDetailParams = params;
            }
        }
        mSaveUrl = mConfig.getSaveUrl();
        params = mConfig.getSaveParams();
        if(params != null){
            if(mSaveParams != null){
                mSaveParams.putAll(params);
            }else{
                mSaveParams = params;
            }
        }
        
        mDeleteUrl = mConfig.getDeleteDetailUrl();
    }

    @Override
    protected List<BaseSheetItem> getSheetItemList() {
        return mConfig.getSheetItemList(this);
    }

    @Override
    protected void onInitAttribute(BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        // Each case replaces the base title only when the config exists and its title for that
        // sheet type is non-empty.
        switch(getSheetType()){
	        case SheetType.Add:
	            if(mConfig != null && !TextUtils.isEmpty(mConfig.getAddTitle())){
	                attribute.mTitleText = mConfig.getAddTitle();
	            }
	            break;
	        case SheetType.Edit:
	            if(mConfig != null && !TextUtils.isEmpty(mConfig.getEditTitle())){
                    attribute.mTitleText = mConfig.getEditTitle();
                }
	            break;
	        case SheetType.Detail:
	            if(mConfig != null && !TextUtils.isEmpty(mConfig.getDetailTitle())){
                    attribute.mTitleText = mConfig.getDetailTitle();
                }
	            break;
        }
        
        // Runs last, so a title passed to launch overrides any config title.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("extra_title"))){
            attribute.mTitleText = getIntent().getStringExtra("extra_title");
        }
    }
    
    @Override
    protected void submitData(HashMap<String, String> params){
        // An empty save URL means no server call. The data is announced through the config's save
        // event and returned to the caller as a JSON string in the result.
        if(TextUtils.isEmpty(mSaveUrl)){
            // A missing or empty id is filled from Utils.createLocalId, and an existing id is
            // kept.
            if(TextUtils.isEmpty(params.get("id"))){
                params.put("id", Utils.createLocalId());
            }
            
            AndroidEventManager.getInstance().pushEvent(mConfig.getSaveEventCode(), params);
            
            Intent it = new Intent();
            it.putExtra("detail_json_str", Utils.mapToJsonObject(params).toString());
            setResult(80000, it);
            finish();
        }else{
            // Strip locally generated ids from nested JSON arrays before sending to the server
            for(String key : params.keySet()){
                String value = params.get(key);
                // Values that are empty, or that don't yield a non-empty array, are left
                // unchanged. Array elements that aren't objects are skipped.
                if(!TextUtils.isEmpty(value)){
                    JSONArray jsonAry = Utils.jsonStrToJsonAry(value);
                    if(jsonAry != null && jsonAry.length() > 0){
                        for(int i = 0;i < jsonAry.length();i++){
                            JSONObject json = jsonAry.optJSONObject(i);
                            if(json != null && Utils.isLocalId(json.optString("id"))){
                                json.remove("id");
                            }
                        }
                        // Replacing the value of an existing key is not a structural change to a
                        // HashMap, so this put inside the keySet loop doesn't cause a
                        // ConcurrentModificationException.
                        params.put(key, jsonAry.toString());
                    }
                }
            }
            
            super.submitData(params);
        }
    }
}
