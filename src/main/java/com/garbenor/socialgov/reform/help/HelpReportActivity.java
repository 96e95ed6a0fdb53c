package com.garbenor.socialgov.reform.help;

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
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds or edits one help visit: visit type, pictures, place, note and voice. With "data" ({@link
 * Help}) passed in it edits: the items are filled in from it and its id goes with the submit.
 */
public class HelpReportActivity extends FillActivity{

	private Help mHelp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Building the form needs mHelp, so it is read before super.onCreate.
		mHelp = (Help) getIntent().getSerializableExtra("data");
		super.onCreate(savedInstanceState);
		registerPlugin(new WaterMarkInfoItemActivityPlugin());
		setFillEventCode("/notice/helpVisit/add", Help.class);
		// Cancel goes first among the buttons. onTabButtonClicked finds it by its string id, not
		// by position.
		getTabButtonAdapter().insertItem(0, R.string.cancel, R.drawable.case_bt_end);
	}
	
	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		// This registers the layout that build("custom_check") uses for the visit type item.
		registerCustomFieldLayoutClazz("custom_check", CustomFieldLayoutListCheck.class);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_linearlistview_tip;
		if(baseAttribute.mTitleText == null){
			baseAttribute.mTitleTextStringId = R.string.reform_help;
		}
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listCustom) {
		// input is null when adding, so the location and content items start empty.
		JSONObject input = mHelp == null ? null : mHelp.mPropertys.getJSONObject();
		CustomField type = new CustomFieldBuilder()
				.setHttpKey("type_id")
				.setAlias(R.string.reform_help_type)
				.setCanEmpty(false)
				.build("custom_check")
				.join(listCustom);
		// The previous type is prefilled as a single chosen item with id type_id and name
		// type_name. Without a type_id the check list starts with nothing chosen.
		if(mHelp != null && !TextUtils.isEmpty(mHelp.type_id)){
			BaseUser user = new BaseUser(mHelp.type_id);
			user.setName(mHelp.type_name);
			JSONArray array = new JSONArray();
			array.put(WUtils.itemToJsonObject(user));
			type.mPropertys.put("choosed_items", array);
		}
		// join appends, so the order of these calls is the order of the items in the list, with a
		// line between groups.
		new CustomFieldBuilder().buildLine().join(listCustom);
		new CustomFieldBuilder()
			.setHttpKey("pics")
			.setAlias(R.string.add_photo)
			.setData(mHelp == null ? null : mHelp.mPropertys.getStringValue("pics"))
			.buildPhoto().join(listCustom);
		new CustomFieldBuilder().buildLine().join(listCustom);
		ChuXiongCustomFieldBuilderDelegate.buildCustomFieldBuilder()
			.setHttpKey("location")
			.setAlias(R.string.reform_help_location)
			.setCanEmpty(false)
			.setData(input)
			.buildLocation()
			.join(listCustom);
		new CustomFieldBuilder().buildLine().join(listCustom);
		CaseUtils.buildContentVoice("describe", "voices")
			.setData(input)
			.join(listCustom);
		return listCustom;
	}
	
	@Override
	protected void onBuildHttpValues(java.util.HashMap<String, String> values) {
		super.onBuildHttpValues(values);
		if(mHelp != null){
			// The id goes with the submit only when editing.
			values.put("id", mHelp.getId());
		}
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tabButtonInfo) {
		super.onTabButtonClicked(tabButtonInfo);
		if(tabButtonInfo.equalsResId(R.string.cancel)){
			// Cancel leaves the screen the same way the back key does.
			onBackPressed();
		}
	}
}
