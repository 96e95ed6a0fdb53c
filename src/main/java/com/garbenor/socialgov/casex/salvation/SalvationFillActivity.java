/*
 * Hosts the assistance report form: it sets the layout and title, registers extra plugins and a
 * cancel tab, and assembles the field list in onBuildCustomField. That list includes two custom
 * layouts registered under "custom_salvation_check" and "custom_salvation_choose". The yes/no
 * self-report field drives the description hint through notifyInfoItemChanged and
 * notifySelfReportChanged. On submit, onBuildHttpValues folds both custom values into a readable
 * prefix of "describe", drops their keys and adds a module name. The values are sent under the
 * "task/acceptance/edit" event code, and success shows a confirmation dialog that closes the
 * screen.
 */
package com.garbenor.socialgov.casex.salvation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.CustomFieldLayoutAudioAndText;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SApplication;
import com.garbenor.socialgov.base.WaterMarkInfoItemActivityPlugin;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.field.ChuXiongCustomFieldBuilderDelegate;
import com.garbenor.tlib.view.SimpleDialog;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SalvationFillActivity extends FillActivity {

	/**
	 * Http keys of fields to be built hidden; filled by addIgnore and read by isIgnore.
	 */
	private ArrayList<String> mIgnoreItems = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Added before super.onCreate so the list is filled before any base-class setup;
		// onBuildCustomField reads it to hide the task source field.
		addIgnore("task_source_id");
		super.onCreate(savedInstanceState);
		// pushAddEvent checks this code before sending, and SalvationWebActivity listens for the
		// same code to close itself.
		setFillEventCode("task/acceptance/edit",CaseInfo.class);
		// Index 0 puts cancel ahead of the other tab buttons; onTabButtonClicked maps it to back.
		getTabButtonAdapter().insertItem(0, R.string.cancel, R.drawable.case_bt_end);
		registerPlugin(new SimpleHttpParamActivityPlugin("user_type",SApplication.getRoleType ()));
		registerPlugin(new WaterMarkInfoItemActivityPlugin());
		addTextButtonInTitleRight(R.string.salvation_aid_policy);
	}
	
	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		registerCustomFieldLayoutClazz("custom_salvation_check", CustomFieldLayoutSalvation.class);
		registerCustomFieldLayoutClazz("custom_salvation_choose", CustomSalvationFieldLayoutListCheck.class);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		// The policy page is opened with EXTRA_IS_REPORT false, so it hides its own report entry,
		// which would otherwise lead back to this form.
		SystemUtils.launchActivity(this, SalvationWebActivity.class, new BundleBuilder().putString("url", WQApplication.requestUrl("/notice/difficult/index")).putBoolean(SalvationWebActivity.EXTRA_IS_REPORT, false).putString("title", WUtils.getString(R.string.salvation_aid_policy)).build());
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mActivityLayoutId = R.layout.activity_salvation_linearlistview;
		// A title supplied by the caller is kept; the report title is only a fallback.
		if(null == attribute.mTitleText){
			attribute.mTitleTextStringId = R.string.case_report;
		}
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listCustomField) {
		// The builders below run in this order, each joining its field to listCustomField.
		new CustomFieldBuilder().setHttpKey("pics")
				.setAlias(R.string.add_photo)
				.buildPhoto()
				.join(listCustomField);

		CaseUtils.buildVideoField()
				.join(listCustomField);
		new CustomFieldBuilder().buildLine().join(listCustomField);
		ChuXiongCustomFieldBuilderDelegate.buildCustomFieldBuilder()
				.setHttpKey("location")
				.setAlias(R.string.salvation_report_location)
				.setCanEmpty(false)
				.buildLocation()
				.join(listCustomField);
		new CustomFieldBuilder().buildLine().join(listCustomField);
		new CustomFieldBuilder().buildLine().join(listCustomField);
		
		//任务来源
		new CustomFieldBuilder().setHttpKey("task_source_id")
				.setAlias(R.string.case_form)
				.setVisiable(!isIgnore("task_source_id"))
				.setCanEmpty(false)
				.buildSelect("task/basics/sourceList")
				.join(listCustomField);

		// The type list is parsed into CustomType, so entries show type_name.
		CaseUtils.buildCustomListField(WUtils.getString(R.string.salvation_appear_type),"type_id","/task/basics/customizeTypeList",CustomType.class).setCanEmpty(false).join(listCustomField);

		buildChooseTypeField(listCustomField);
		
		// The http key matches the key registered for CustomFieldLayoutSalvation, so that layout
		// handles this field and its value is "1" or "0".
		new CustomFieldBuilder().setHttpKey("custom_salvation_check")
						.setCanEmpty(false)
						.build("custom_salvation_check")
						.join(listCustomField);

		new CustomFieldBuilder().buildLine().join(listCustomField);
		
		// The hint starts as the self-report text, matching the default "1" of the self-report
		// field, and notifySelfReportChanged swaps it later; voice recordings are attached as a
		// child audio field under "voices".
		new CustomFieldBuilder().setHttpKey("describe")
		.setString("hint", WUtils.getString(R.string.salvation_fill_self_hint))
		.setParam(new CustomFieldLayoutAudioAndText.VoicesFillDataContextHttpValueProvider("voices"))
		.buildContent()
		.addCustomField(new CustomFieldBuilder().setHttpKey("voices").buildAudio())
		.join(listCustomField);

		
		return listCustomField;
	}
	
	public boolean isIgnore(String id){
		return mIgnoreItems.contains(id);
	}
	
	public void addIgnore(String id){
		mIgnoreItems.add(id);
	}
	
	public boolean removeIgnore(String id){
		return mIgnoreItems.remove(id);
	}

	/**
	 * The annotation lists uid, id and type_id as id keys for JSON parsing; getName returns
	 * type_name so lists show the type's label.
	 */
	@JsonImplementation(idJsonKey="uid,id,type_id")
	public static class CustomType extends BaseUser{

		public String type_name;
		
		public CustomType(String id) {
			super(id);
		}

		@Override
		public String getName() {
			return type_name;
		}
	}
	
	protected void buildChooseTypeField(List<CustomField> listCustomField){
		CustomField cf = new CustomFieldBuilder().setHttpKey("custom_salvation_choose")
				.setAlias(null)
				.setCanEmpty(true)
				.build("custom_salvation_choose")
				.join(listCustomField);
		
		// This is the single grid entry, with id "1"; when it is chosen, the choose field submits
		// "1", which assemblyValues reads as a poverty-relief household.
		BaseUser item1 = new BaseUser("1");
		item1.setName(WUtils.getString(R.string.salvation_poverty_households));
		//添加默认选中项
		JSONArray ja = new JSONArray();
		ja.put(WUtils.itemToJsonObject(item1));
		// CustomSalvationFieldLayoutListCheck reads this property when it lays out the field and
		// loads it as the grid's items.
		cf.mPropertys.put("choosed_items", ja);
	}
	
	@Override
	protected boolean onInitCheckInfoItemEmpty() {
		// When isInfoItemsEmpty reports these four media and text items empty, the method returns
		// false without consulting the base check.
		if(isInfoItemsEmpty("pics","videos","describe","voices")){
			return false;
		}
		return super.onInitCheckInfoItemEmpty();
	}
	
	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo tbi) {
		super.onTabButtonClicked(tbi);
		if (tbi.equalsResId(R.string.cancel)) {
			onBackPressed();
		}
	}
	
	@Override
	protected void pushAddEvent(Map<String, String> values) {
		// Nothing is sent when no fill event code is set.
		if (!TextUtils.isEmpty(getFillEventCode())) {
			pushEvent(getFillEventCode(),buildHttpValues(values));
		}
	}
	
	@Override
	protected void onFillEventCallBack(Event event) {
		super.onFillEventCallBack(event);
		// On failure nothing is added beyond the base callback; on success the user confirms and
		// the screen finishes.
		if(event.isSuccess()){
			SimpleDialog.buildConfirmDialog(this)
			.setText(R.id.tv_title, R.string.report_success)
			.setDialogClickListenr(R.id.tv_confirm, new SimpleDialog.OnDialogClickListenr() {

				@Override
				public void onDialogClicked(SimpleDialog dialog, View v) {
					finish();
				}
			})
			.show();
		}
	}
	
	@Override
	public void notifyInfoItemChanged(InfoItemAdapter.InfoItem infoItem) {
		super.notifyInfoItemChanged(infoItem);
		// Only the self-report field reacts, and only once it has a value; "1" means the reporter
		// is filling in for themselves. notifySelfReportChanged then notifies "describe", whose id
		// differs, so this branch is not re-entered.
		if(infoItem.getId().equals("custom_salvation_check") && infoItem.mFindResult!=null){
			notifySelfReportChanged(infoItem.mFindResult.getId().equals("1"));
		}
	}
	
	@Override
	protected void onBuildHttpValues(HashMap<String, String> values) {
		super.onBuildHttpValues(values);
		// Runs after the base values are built, so the custom keys are present to be merged;
		// module_name is added afterwards.
		assemblyValues(values);
		values.put("module_name", "task_report");
	}
	
	public void notifySelfReportChanged(boolean isSelf){
		// Relies on the "describe" item existing, which onBuildCustomField provides.
		InfoItemAdapter.InfoItem item = getInfoItemById("describe");
		if (isSelf) {
			item.setExtra("hint", WUtils.getString(R.string.salvation_fill_self_hint));
			// Switching back to self-report also clears any description already entered; switching
			// to the other option keeps it.
			setDataContext("describe", null);
		}else {
			item.setExtra("hint", WUtils.getString(R.string.salvation_fill_hint));
		}
		notifyInfoItemChanged(item);
	}
	
	public void assemblyValues(HashMap<String,String> values){
		// Only "1" counts as yes for either field, and a missing key falls to the second branch.
		// For example, check "0", choose absent and describe "abc" give the filling-for-others
		// phrase, the non-poverty-relief-household phrase, a CRLF, then "abc".
		String selfReport = values.get("custom_salvation_check");
		String poor = values.get("custom_salvation_choose");
		String describe = values.get("describe");
		StringBuffer sb = new StringBuffer();
		if ("1".equals(selfReport)) {
			sb.append("本人填报");
		}else {
			sb.append("代他人填报");
		}
		if ("1".equals(poor)) {
			sb.append(",脱贫户");
		}else {
			sb.append("，非脱贫户");
		}
		if (!TextUtils.isEmpty(describe)) {
			sb.append("\r\n"+describe);
		}
		values.put("describe", sb.toString());
		// The two helper keys are removed, so their meaning is sent only through the merged
		// describe text.
		values.remove("custom_salvation_check");
		values.remove("custom_salvation_choose");
	}
	
}
