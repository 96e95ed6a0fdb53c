/*
 * Report form for a new case: photos, video, location, source, case type, text and voice,
 * submitted through the event code "task/acceptance/edit" with CaseInfo as its type. An ignore
 * list of field ids makes fields hidden; "task_source_id" is ignored by default and is added
 * before super.onCreate runs. A cancel tab at index 0 backs out, and a successful submit shows a
 * confirm dialog that closes the screen.
 */
package com.garbenor.socialgov.casex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SApplication;
import com.garbenor.socialgov.base.WaterMarkInfoItemActivityPlugin;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.field.ChuXiongCustomFieldBuilderDelegate;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CaseFillActivity extends FillActivity{

	/**
	 * Ids of fields to build hidden, read through isIgnore. Duplicates are allowed, so an id added
	 * twice stays ignored after a single removeIgnore.
	 */
	private ArrayList<String>mIgnoreItems = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		addIgnore("task_source_id");
		
		super.onCreate(savedInstanceState);
		
		setFillEventCode("task/acceptance/edit",CaseInfo.class);
		
        // Cancel is inserted first in the tab bar and handled in onTabButtonClicked.
        getTabButtonAdapter().insertItem(0, R.string.cancel, R.drawable.case_bt_end);
        
        // Adds the current role type as the "user_type" request value.
        registerPlugin(new SimpleHttpParamActivityPlugin("user_type", SApplication.getRoleType()));
        
        registerPlugin(new WaterMarkInfoItemActivityPlugin());
	}
	
	public void addIgnore(String strId){
		mIgnoreItems.add(strId);
	}
	
	public boolean removeIgnore(String strId){
		return mIgnoreItems.remove(strId);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_linearlistview_tip;
		// Uses the report title only when no title text was already given.
		if(baseAttribute.mTitleText == null){
            baseAttribute.mTitleTextStringId = R.string.case_report;
		}
	}

	protected int typeLevel(){
		// Compares class names exactly, so only this class gets type level 3 and any subclass gets
		// 0.
		if(getClass().getName().equals(CaseFillActivity.class.getName())){
			return 3;
		}
		return 0;
	}

    @Override
    protected List<CustomField> onBuildCustomField(List<CustomField> listCustom) {
    	//照片
    	new CustomFieldBuilder().setHttpKey("pics").setAlias(R.string.add_photo).buildPhoto().join(listCustom);
    	//视频
        CaseUtils.buildVideoField().join(listCustom);
    	//分割线
    	new CustomFieldBuilder().buildLine().join(listCustom);
    	//地点
        ChuXiongCustomFieldBuilderDelegate.buildCustomFieldBuilder()
        		.setHttpKey("location")
        		.setAlias(R.string.case_task_location)
        		.setCanEmpty(false)
        		.buildLocation()
        		.join(listCustom);
    	// Second separator, between location and the source and type fields.
    	new CustomFieldBuilder().buildLine().join(listCustom);
    	//来源
        new CustomFieldBuilder()
        	.setHttpKey("task_source_id")
        	.setAlias(R.string.case_form)
        	.setVisiable(!isIgnore("task_source_id"))
        	.setCanEmpty(false)
        	.buildSelect("task/basics/sourceList")
        	.join(listCustom);
    	//类型
        buildChooseTypeField(listCustom);
    	//分割线
    	new CustomFieldBuilder().buildLine().join(listCustom);
    	//语音
        CaseUtils.buildContentVoice("describe","voices").join(listCustom);
        // Returns its own list without calling the base builder.
        return listCustom;
    }
    
    protected void buildChooseTypeField(List<CustomField>listCustom){
    	CaseUtils.buildCaseTypeField(typeLevel())
    		.setVisiable(!isIgnore("type_id"))
    		.join(listCustom);
    }
    
    @Override
    protected boolean onInitCheckInfoItemEmpty() {
    	// When these four media and text fields are reported empty, returns false without
    	// consulting the base check.
    	boolean empty = isInfoItemsEmpty(new String[]{"pics",
        		"videos",
        		"describe",
        		"voices"});
    	if(empty){
    		return false;
    	}
    	return super.onInitCheckInfoItemEmpty();
    }
    
    @Override
    protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
    	super.onTabButtonClicked(tabButtonInfo);
        // The base handles the click first; cancel then triggers the back action.
        if(tabButtonInfo.equalsResId(R.string.cancel)){
            onBackPressed();
        }
    }

    public boolean isIgnore(String strId) {
        return mIgnoreItems.contains(strId);
    }
    
	@Override
	protected void pushAddEvent(Map<String, String> hm) {
		// Nothing is pushed when the fill event code is null or empty.
		if(!TextUtils.isEmpty(getFillEventCode())){
			pushEvent(getFillEventCode(), buildHttpValues(hm));
		}
	}
    
	@Override
	protected void onFillEventCallBack(Event event) {
		super.onFillEventCallBack(event);
		// Only a successful result shows the dialog; confirming it finishes the screen.
		if(event.isSuccess()){
			SimpleDialog.buildConfirmDialog(this)
			.setText(R.id.tv_title, R.string.report_success)
			.setDialogClickListenr(R.id.tv_confirm, new SimpleDialog.OnDialogClickListenr(){
				@Override
				public void onDialogClicked(SimpleDialog simpleDialog, View view) {
					CaseFillActivity.this.finish();
				}
			}).show();
		}
	}
}
