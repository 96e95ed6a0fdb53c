/*
 * Builds and submits the form that adds a litigant, as a person when the type extra is "1" and as
 * a company otherwise. The type is read before the base form is created, sent with the request
 * through a plugin, and chooses which fields onBuildCustomField lists. When the save succeeds, the
 * returned Person is wrapped in a DataContext and set as the result of the hosting parent
 * activity.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.garbenor.core.Event;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.model.IdAndName;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonAddActivity extends FillActivity{
	
	public static final String Extra_Type = "extra_type";
	
	String mType = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getStringExtra returns null when the extra is missing. That replaces the "1" default and
		// makes isType1 false, so the company form is shown. This runs before super.onCreate so
		// the type is already set while the base class starts up.
		mType = getIntent().getStringExtra(Extra_Type);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setFillEventCode("/cases/litigant/edit", Person.class, "id");
		// Sends mType under the "type" key through a request plugin.
		registerPlugin(new SimpleHttpParamActivityPlugin("type", mType));
	}
	
	public boolean isType1(){
		return "1".equals(mType);
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listBuild) {
		// A null list is replaced by a new one, so fields are always appended to a non-null list.
		if(listBuild == null){
			listBuild = new ArrayList<CustomField>();
		}
		// The person form requires name and phone, while the company form requires company_name
		// and company_phone instead.
		if(isType1()){
			//姓名
			listBuild.add(new CustomFieldBuilder("text")
			.setHttpKey("name")
			.setCanEmpty(false)
			.setAlias(R.string.case_person_name).buildSingleLineText());
			//性别
			List<JSONObject> listOption = new ArrayList<JSONObject>();
			// Sex options use ids "1" and "2", each converted to a JSONObject from an IdAndName.
			listOption.add(JsonParseUtils.itemToJSONObject(new IdAndName("1", getString(R.string.case_sex_1))));
			listOption.add(JsonParseUtils.itemToJSONObject(new IdAndName("2", getString(R.string.case_sex_2))));
			listBuild.add(new CustomFieldBuilder("menu").setSubType("sub_string")
					.setHttpKey("sex").setOption(new JSONArray(listOption)).setAlias(R.string.case_sex).build());
			//年龄
			listBuild.add(new CustomFieldBuilder("number")
					.setHttpKey("age").setAlias(R.string.case_age).build());
			//民族
			listOption.clear();
			// The options list is reused after clearing it. The sex field is unaffected because
			// new JSONArray(listOption) already copied the entries into its own array. Each nation
			// uses its text as both id and name.
			for(String nation : getResources().getStringArray(R.array.nation_list)){
				listOption.add(JsonParseUtils.itemToJSONObject(new IdAndName(nation, nation)));
			}
			listBuild.add(new CustomFieldBuilder("select").setSubType("sub_string")
					.setHttpKey("nation").setOption(new JSONArray(listOption)).setAlias(R.string.case_nation).build());
			//电话
			listBuild.add(new CustomFieldBuilder("phone")
			.setHttpKey("phone")
			.setCanEmpty(false)
			.setAlias(R.string.case_phone).build());
			//工作单位
			listBuild.add(new CustomFieldBuilder("text")
			.setHttpKey("company_name")
			.setAlias(R.string.case_company_work).build());
			//职务
			listBuild.add(new CustomFieldBuilder("text")
			.setHttpKey("company_duty")
			.setAlias(R.string.case_company_duty).build());
			//家庭住址
			listBuild.add(new CustomFieldBuilder("location")
			.setSubType("location_form")
			.setHttpKey("address")
			.setAlias(R.string.case_address_home).build());
		}else{
			//单位名称
			listBuild.add(new CustomFieldBuilder("text")
			.setHttpKey("company_name")
			.setAlias(R.string.case_company_name)
			.setCanEmpty(false).build());
			//统一社会信用编码
			listBuild.add(new CustomFieldBuilder("text")
			.setHttpKey("company_code")
			.setAlias(R.string.case_company_code).build());
			//单位地址
			listBuild.add(new CustomFieldBuilder("location")
			.setSubType("location_form").setHttpKey("company_address").setAlias(R.string.case_company_address).build());
			//单位电话
			listBuild.add(new CustomFieldBuilder("phone")
			.setHttpKey("company_phone")
			.setAlias(R.string.case_company_phone)
			.setCanEmpty(false).build());
			//法人代表姓名
			listBuild.add(new CustomFieldBuilder()
			.setHttpKey("name")
			.setAlias(R.string.case_company_boss_name).buildText());
			//法人代表职务
			listBuild.add(new CustomFieldBuilder()
			.setHttpKey("company_duty")
			.setAlias(R.string.case_company_boss_duty).buildText());
			// The legal representative uses the same name, sex, age, phone and address keys as the
			// person form.
			List<JSONObject> listOption = new ArrayList<JSONObject>();
			listOption.add(JsonParseUtils.itemToJSONObject(new IdAndName("1", getString(R.string.case_sex_1))));
			listOption.add(JsonParseUtils.itemToJSONObject(new IdAndName("2", getString(R.string.case_sex_2))));
			//法人代表性别
			listBuild.add(new CustomFieldBuilder("menu")
			.setHttpKey("sex").setOption(new JSONArray(listOption))
			.setAlias(R.string.case_company_boss_sex).build());
			//法人代表年龄
			listBuild.add(new CustomFieldBuilder("number")
			.setHttpKey("age").setAlias(R.string.case_company_boss_age).build());
			//法人代表电话
			listBuild.add(new CustomFieldBuilder("phone")
			.setHttpKey("phone")
			.setAlias(R.string.case_company_boss_phone).build());
			//法人代表地址
			listBuild.add(new CustomFieldBuilder("location")
			.setSubType("location_only_address")
			.setHttpKey("address")
			.setAlias(R.string.case_company_boss_address).build());
		}
		return listBuild;
	}
	
	@Override
	protected void onAllInfoItemInited() {
		super.onAllInfoItemInited();
		// After the base class has set up all info items, the blank adapter is set to 100 dp,
		// converted to pixels for this screen.
		getBlankAdapter().setHeight(SystemUtils.dipToPixel(this, 100));
	}
	
	@Override
	protected void onFillEventCallBack(Event event) {
		super.onFillEventCallBack(event);
		
		if(event.isSuccess()){
		    Activity parent = getParent();
		    // The result is passed on only when this activity sits inside a parent. It is set on
		    // the parent because that is the activity whose result its caller receives.
		    if(parent != null){
		    	Person person = event.findReturnParam(Person.class);
		    	// The saved Person is wrapped in a DataContext keyed by its id and returned under
		    	// the "result" extra with RESULT_OK.
		    	DataContext dataContext = new DataContext(person.getId());
		    	dataContext.object = person;
		    	
		    	Intent intent = new Intent();
		    	intent.putExtra("result", dataContext);
		    	parent.setResult(RESULT_OK, intent);
		    }
		}
		
	}

}
