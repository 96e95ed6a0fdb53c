/*
 * Form for creating or editing a service record, submitted with the Fill event. When a PService
 * arrives under "data", its properties prefill the photos, location and describe/voice fields, and
 * its type becomes the preselected choice. Without one, every getInput helper returns null and the
 * form starts blank. The form holds a required type choice, photos, a required location and a
 * describe-plus-voice field, separated by lines, and a cancel button sits first in the tab bar.
 */
package com.garbenor.party.pservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.base.WaterMarkInfoItemActivityPlugin;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.field.ChuXiongCustomFieldBuilderDelegate;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PServiceReportActivity extends FillActivity{
	
	PService mPService;
	
	@Override
	protected void onCreate(Bundle bundle) {
		// Read before super.onCreate, so the record is already set during any setup the base class
		// runs in that call.
		mPService = (PService) getIntent().getSerializableExtra("data");
		super.onCreate(bundle);
		registerPlugin(new WaterMarkInfoItemActivityPlugin());
		setFillEventCode(Urls.Fill, PService.class);
		
        getTabButtonAdapter().insertItem(0, R.string.cancel, R.drawable.case_bt_end);
        findViewById(R.id.viewActivityBg).setBackgroundColor(WUtils.getColor(R.color.white));
	}
	
	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		// Makes the "custom_check" type used by buildChooseTypeField resolve to
		// CustomFieldLayoutListCheck.
		registerCustomFieldLayoutClazz("custom_check", CustomFieldLayoutListCheck.class);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_linearlistview_tip;
		// A title text that is already set is kept; the default string id is used only when there
		// is none.
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.party_pservice; // 标题
		}
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listCustom) {
		buildChooseTypeField(listCustom);
		new CustomFieldBuilder()
		.buildLine().join(listCustom);
		
		new CustomFieldBuilder()
		.setHttpKey("pics")
		.setAlias(R.string.add_photo)
		.setData(getInputString("pics"))
		.buildPhoto().join(listCustom);
		
		new CustomFieldBuilder().buildLine().join(listCustom);
		ChuXiongCustomFieldBuilderDelegate.buildCustomFieldBuilder()
        .setHttpKey("location")
        .setAlias(R.string.party_pservice_location)
        .setCanEmpty(false)
        .setData(getInputJson())
        .buildLocation()
        .join(listCustom);
		new CustomFieldBuilder().buildLine().join(listCustom);
		
        CaseUtils.buildContentVoice("describe", "voices")
        	.setData(getInputJson())
        	.join(listCustom);
		return listCustom;
	}
	
	protected void buildChooseTypeField(List<CustomField> listCustom) {
		CustomField item = new CustomFieldBuilder()
				.setHttpKey("pioneer_type_id")
				.setAlias(R.string.party_pservice_type)
				.setCanEmpty(false)
				.build("custom_check")
				.join(listCustom);
		
		// Only a record with a non-empty type_id is preselected, as a one-element "choosed_items"
		// array built from its id and name.
		if (mPService != null && !TextUtils.isEmpty(mPService.type_id)) {
			BaseUser user = new BaseUser(mPService.type_id);
			user.setName(mPService.type_name);
			JSONArray array = new JSONArray();
			array.put(WUtils.itemToJsonObject(user));
			item.mPropertys.put("choosed_items", array);
		}
	}
	
	@Override
	protected boolean onInitCheckInfoItemEmpty() {
		// When pics, describe and voices are all reported empty, this returns false without the
		// base check; otherwise the base result decides.
		if(isInfoItemsEmpty("pics", "describe", "voices")){
			return false;
		}
		return super.onInitCheckInfoItemEmpty();
	}

	public String getInputString(String key){
    	if(mPService != null){
    		return mPService.mPropertys.getStringValue(key);
    	}
    	return null;
    }
    
    public Propertys getInputPropertys(){
    	if(mPService != null){
    		return mPService.mPropertys;
    	}
    	return null;
    }
    
    public JSONObject getInputJson(){
    	if(mPService != null){
    		// The whole property object is passed, not a single key, to the location and
    		// describe/voice builders.
    		return getInputPropertys().getJSONObject();
    	}
    	return null;
    }
    
    public JSONObject getInputJson(String key){
    	if(mPService != null){
    		return mPService.mPropertys.getJSONObject(key);
    	}
    	return null;
    }
    
    public JSONArray getInputArray(String key){
    	if(mPService != null){
    		return mPService.mPropertys.getJSONArray(key);
    	}
    	return null;
    }
    
    /**
     * Returns describe and voice taken from the record, or null when there is no record or
     * building the JSON throws.
     */
    public JSONObject createContentData(){
    	if(mPService != null){
    		try {
    			JSONObject serviceValue = new JSONObject();
    			serviceValue.put("describe", mPService.content);
    			serviceValue.put("voice", mPService.voice);
    			return serviceValue;
			} catch (JSONException e) {
			e.printStackTrace();
			}
    	}
    	return null;
    }
    
    @Override
    protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
    	super.onTabButtonClicked(tabButtonInfo);
    	if(tabButtonInfo.equalsResId(R.string.cancel)){
    		// Cancel is the button inserted at index 0 in onCreate, and it leaves the form as a
    		// back press would.
    		this.onBackPressed();
    	}
    }
}
