/*
 * Builds the form and actions of a case detail screen according to which button is active:
 * approve, audit, or the default assignment flow. Approve and audit each get a required yes/no
 * menu sent as "agree" plus a free remark, and also an apply-info section above the form.
 * Otherwise it adds a case type field and, when options exist and the case is not a reassignment,
 * assignment fields, most of them starting hidden. Choosing "option_id" calls
 * notifyAssginTypeChanged, and tapping "assign_id" opens a department chooser filtered by the case
 * id and mAssginType. The submit toast and extra HTTP values for the handle endpoint follow the
 * same button and event-code checks.
 */
package com.garbenor.socialgov.casex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.http.impl.SimpleIdRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.CaseApplyInfoAdapter;
import com.garbenor.socialgov.casex.base.CaseBaseDetailActivity;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.choose.SimpleChoosePlugin;
import com.garbenor.waiqing.activity.choose.SimpleMultiLevelChooseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 接收处置
 */
public class CaseDetailActivity extends CaseBaseDetailActivity {
    
    /**
     * Fallback toast returned by getAddToastResId when no button or handle-URL case matches.
     */
    int mFillToastId = R.string.toast_submit_success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registers a runner for the department path that the assign field and the chooser in
        // launchAssginChooseActivity both use.
        mEventManager.registerEventRunner("/task/basics/depts", new SimpleIdRunner("/task/basics/depts"));
    }
    
    @Override
    protected List<CustomField> onBuildCustomField(List<CustomField> listCustom) {
        // Approve branch: the menu offers two IdAndName options, id "1" and id "0", converted to
        // JSON for the option array.
        if(isButton("approve")){
            List<Object>listUser = new ArrayList<Object>();
            listUser.add(JsonParseUtils.itemToJSONObject(new IdAndName("1",getString(R.string.case_approve_result_1))));
            listUser.add(JsonParseUtils.itemToJSONObject(new IdAndName("0",getString(R.string.case_approve_result_2))));
            
            //审核[是批准]
            new CustomFieldBuilder()
            	.setHttpKey("agree")
            	.setAlias(R.string.case_approve_result)
            	.setOption(new JSONArray(listUser))
            	.setCanEmpty(false)
            	.buildMenu()
            	.join(listCustom);
            
            //理由
            new CustomFieldBuilder()
        		.setHttpKey("remark")
	    		.setString("hint", getString(R.string.case_info_hint))
	    		.buildInput()
            	.join(listCustom);
        }else if(isButton("audit")){
            // Audit adds the editable case type first, so it precedes the verify result and
            // remark.
            buildTypeField(listCustom);
            
            List<Object>listUser = new ArrayList<Object>();
            listUser.add(JsonParseUtils.itemToJSONObject(new IdAndName("1",getString(R.string.case_verify_result_1))));
            listUser.add(JsonParseUtils.itemToJSONObject(new IdAndName("0",getString(R.string.case_verify_result_2))));
            
            //审核[是批准]
            new CustomFieldBuilder()
            	.setHttpKey("agree")
            	.setAlias(R.string.case_verify_result)
            	.setOption(new JSONArray(listUser))
            	.setCanEmpty(false)
            	.buildMenu()
            	.join(listCustom);
            
            //理由
            new CustomFieldBuilder()
        		.setHttpKey("remark")
	    		.setString("hint", getString(R.string.case_info_hint))
	    		.buildInput()
            	.join(listCustom);
        }else{
            buildTypeField(listCustom);
            
            // isReAssign can only be true when options exist, so a reassignment with options adds
            // none of these. Every field here except the assignment type is built with "visiable"
            // false and starts hidden.
            if(!isReAssign() && hasOption()){
                //分办类型
            	CaseUtils.buildAssignType("option_id",mDetail.option_list)
            		.setCanEmpty(false)
            		.join(listCustom);
                
                //负责部门
            	CaseUtils.buildAssignCustomField("assign_id","/task/basics/depts")
	                .setBoolean("visiable", false)
	                .setCanEmpty(false)
            		.join(listCustom);
            	
                //备注
                new CustomFieldBuilder()
                	.setHttpKey("remark")
                	.setString("hint", getString(R.string.case_remark_hint))
                	.setBoolean("visiable", false)
                	.setCanEmpty(true)
                	.buildInput()
                	.join(listCustom);
                
                //办理时间
                new CustomFieldBuilder()
	            	.setHttpKey("time")
	            	.setAlias(R.string.time)
	                .setBoolean("visiable", false)
	            	.setCanEmpty(false)
	            	.buildTime(System.currentTimeMillis(),0L)
	            	.join(listCustom);
                
                //分办说明
                new CustomFieldBuilder()
                	.setHttpKey("describe")
                	.setBoolean("visiable", false)
                	.setString("hint", getString(R.string.case_info_hint))
                	.buildInput()
                	.join(listCustom);
            }
        }
        // Hands the assembled list to the base class and returns its result.
        return super.onBuildCustomField(listCustom);
    }
    
    public void buildTypeField(List<CustomField> listCustom) {
        //事件类型
        buildTypeField("type_id").join(listCustom);
    }
    
    /**
     * Required case type field at level 3. When mDetail is loaded it is preset to the current task
     * type id and formatted name, wrapped as the single entry of a JSON array.
     */
    public CustomField buildTypeField(String httpKey){
    	CustomField customField = CaseUtils.buildCaseTypeField(httpKey,3).setCanEmpty(false);
        if(mDetail != null){
        	BaseUser baseUser = new BaseUser(mDetail.task_type_id);
        	baseUser.setName(mDetail.fomartTypeName());
        	JSONArray array = new JSONArray();
        	array.put(WUtils.itemToJsonObject(baseUser));
        	customField.setData(array);
        }
        return customField;
    }
    
    @Override
    protected CaseApplyInfoAdapter createApplyInfo(SectionAdapter adapter) {
    	// Only approve and audit get an apply-info section; null means none is added.
    	if(isButton("approve") || isButton("audit")){
    		return createCaseApplyInfoAdapter(adapter);
    	}
    	return null;
    }
    
    /**
     * The apply-info section is added first and a 10 dp blank spacer after it, so the spacer sits
     * below it.
     */
    protected CaseApplyInfoAdapter createCaseApplyInfoAdapter(SectionAdapter adapter){
    	CaseApplyInfoAdapter caseApplyInfoAdapter = new CaseApplyInfoAdapter(this);
    	adapter.addSection(caseApplyInfoAdapter);
    	BlankAdapter blankAdapter = new BlankAdapter(SystemUtils.dipToPixel(this, 10));
    	adapter.addSection(blankAdapter);
    	return caseApplyInfoAdapter;
    }
    
    @Override
    public int getAddToastResId() {
    	// Checks run in order, so a button match wins over the handle URL; e.g. with the accept
    	// button and the handle event code both present, the accept toast is returned.
    	if(isButton("accept")){
    		return R.string.case_accpet_toast;
    	}else if(isButton("approve")){
    		return R.string.case_approve_toast;
    	}else if(isButton("audit")){
    		return R.string.case_verify_toast;
    	}else if(isHandleUrl()){
    		return R.string.case_assgin_toast;
    	}
    	return mFillToastId;
    }
    
    /**
     * True only when (audit button or status "5") and the assign button is present and the option
     * list is non-empty. Example: status "5", assign button, two options gives true; the same with
     * no options gives false.
     */
    public boolean isReAssign(){
    	if(isButton("audit") || isStatus("5")){
    		if(isButton("assign")){
    			boolean hasOption = mDetail != null && !mDetail.option_list.isEmpty();
    			return hasOption;
    		}
    	}
    	return false;
    }
    
    @Override
    public boolean hasOption() {
    	// Without a loaded detail there are no options.
    	if(mDetail != null){
    		return !mDetail.option_list.isEmpty();
    	}
    	return false;
    }
    
    @Override
    protected void onInfoItemDataSetChanged(String strId, boolean fromUser) {
        super.onInfoItemDataSetChanged(strId, fromUser);
        // Reacts only to the assignment type item, and only once it holds a selection in
        // mFindResult.
        if("option_id".equals(strId)){
            InfoItem infoItem = getInfoItemById(strId);
            if(infoItem.mFindResult != null){
            	notifyAssginTypeChanged(infoItem);
            }
        }
    }
    
    @Override
    public void setInfoItemVisiable(InfoItem infoItem, boolean visiable) {
    	// Redraws the item after the base changes its visibility, so the list reflects it.
    	super.setInfoItemVisiable(infoItem, visiable);
    	notifyInfoItemChanged(infoItem, null);
    }
    
    public boolean isHandleUrl(){
    	return "/task/handling/handle".equals(getFillEventCode());
    }
    
    @Override
    protected void onBuildHttpValues(HashMap<String, String> hm) {
        super.onBuildHttpValues(hm);
        // Merged after the base values, so a key in handleHttpValues replaces the same key set by
        // the base.
        if(isHandleUrl()){
        	hm.putAll(handleHttpValues);
        }
    }
    
    @Override
    protected boolean onInterceptLaunchInfoItem(InfoItem infoItem, View view) {
    	// Returning true stops the default launch for the assign field and opens the department
    	// chooser.
    	if("assign_id".equals(infoItem.getId())){
    		launchAssginChooseActivity(infoItem,mAssginType);
    		return true;
    	}
    	return super.onInterceptLaunchInfoItem(infoItem, view);
    }
    
	/**
	 * Sends the case id and the assignment type as "id" and "option_id" request values, passes the
	 * current selection as preselected, and receives the result under a request code registered
	 * for the item id. Requires mDetail to be non-null; a null item name becomes the title "null".
	 */
	public void launchAssginChooseActivity(InfoItem infoItem,String assginType){
		String name = String.valueOf(infoItem.mName);
		Intent intent = new Intent(this,SimpleMultiLevelChooseActivity.class);
		Bundle bundle = new Bundle();
		ActivityValueTransfer.addHttpMapValue(bundle, "id", mDetail.getId());
		ActivityValueTransfer.addHttpMapValue(bundle, "option_id", assginType);
		intent.putExtras(SimpleChoosePlugin.buildChooseBundle("/task/basics/depts", 
				BaseUser.class, infoItem.mFindResult, bundle));
		intent.putExtra("title", name);
		startActivityForResult(intent, registerLaunchCode(infoItem.getId()));
	}

    @Override
    public void onUpdateButton() {
    	// The plugin updates its buttons after the base has updated its own.
    	super.onUpdateButton();
        CaseButtonClickActivityPlugin plugin = CaseButtonClickActivityPlugin.get(this);
        plugin.updateButton();
    }

    /**
     * Fixed name identifying this screen.
     */
    public String getModuleName(){
        return "case_detail";
    }
}
