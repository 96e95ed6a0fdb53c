/*
 * Shows a litigant's details as a list of text fields, loaded through the "/cases/litigant/detail"
 * event and parsed into Person. The "type" intent extra picks one of two field sets: "1" gives the
 * person layout and any other value gives the company layout. Each field comes from addTextField,
 * which appends it to the list and registers its optional value formatter under the same HTTP key.
 * This keeps a key's label and its formatting paired. The event code registered in onCreate and
 * the one returned by getRefreshCode must stay identical.
 */
package com.garbenor.waiqing.xunfang.casex.litigant;

import android.os.Bundle;

import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.DetailActivity;
import com.garbenor.infoitem.value.LocationValuesDataContextCreator;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.ui.a.fieldsitem.ValuesDataContextCreator;
import com.garbenor.waiqing.xunfang.casex.CaseUtils;
import com.garbenor.waiqing.xunfang.casex.Person;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

public class LigiantDetailActivity extends DetailActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the flag is already set while the base class creates
		// the activity.
		setUseCustomField(false);
		
		super.onCreate(savedInstanceState);
		
		mEventManager.registerEventRunner("/cases/litigant/detail", 
				new SimpleGetDetailRunner("/cases/litigant/detail", Person.class));
	}
	
	/**
	 * A missing "type" extra gives null, which is not "1", so that case falls into the company
	 * branch.
	 */
	public boolean isType1(){
		return "1".equals(getType());
	}
	
	public String getType(){
		return getIntent().getStringExtra("type");
	}
	
	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> fieldList) {
		// A null list is replaced with a new one, so callers may pass null and still get the
		// fields back.
		if(fieldList == null){
			fieldList = new ArrayList<CustomField>();
		}
		
		// The type row takes its value from the intent extra, not from the loaded data. The raw
		// type is paired with a localized label: "1" shows the case_person string and any other
		// value the case_company string.
		addTextField(fieldList, "type", R.string.type, new ValuesDataContextCreator() {
			
			@Override
			public DataContext createDataContext(Propertys propertys) {
				String type = getType();
				if(isType1()){
					return new DataContext(type, getString(R.string.case_person));
				}else{
					return new DataContext(type, getString(R.string.case_company));
				}
			}
		});
		// Both branches reuse the keys name, sex, age, phone, address and company_duty under
		// different labels, so the same response fields are read either way. Fields are appended
		// in the order written here.
		if(isType1()){
			addTextField(fieldList, "name", R.string.case_person_name);
			addTextField(fieldList, "sex", R.string.case_sex, new ValuesDataContextCreator() {
				
				@Override
				public DataContext createDataContext(Propertys propertys) {
					// The raw sex value is kept together with the text CaseUtils.formatSex makes
					// of it.
					String str = propertys.getStringValue("sex");
					return new DataContext(str, CaseUtils.formatSex(str));
				}
			});
			addTextField(fieldList, "age", R.string.case_age);
			addTextField(fieldList, "nation", R.string.case_nation);
			addTextField(fieldList, "card_type", R.string.case_card_type);
			addTextField(fieldList, "card", R.string.case_card_code);
			addTextField(fieldList, "phone", R.string.case_phone);
			// The location creator is built with the same key it is registered under.
			addTextField(fieldList, "address", R.string.case_address_home,
					new LocationValuesDataContextCreator("address"));
			addTextField(fieldList, "company_name", R.string.case_company_work);
			addTextField(fieldList, "company_duty", R.string.case_company_duty);
		}else{
			addTextField(fieldList, "company_name", R.string.case_company_name);
			addTextField(fieldList, "company_code", R.string.case_company_code);
			addTextField(fieldList, "company_address", R.string.case_company_address,
					new LocationValuesDataContextCreator("company_address"));
			addTextField(fieldList, "company_phone", R.string.case_company_phone);
			addTextField(fieldList, "name", R.string.case_company_boss_name);
			addTextField(fieldList, "company_duty", R.string.case_company_boss_duty);
			addTextField(fieldList, "sex", R.string.case_company_boss_sex, new ValuesDataContextCreator() {
				
				@Override
				public DataContext createDataContext(Propertys propertys) {
					String str = propertys.getStringValue("sex");
					return new DataContext(str, CaseUtils.formatSex(str));
				}
			});
			addTextField(fieldList, "age", R.string.case_company_boss_age);
			addTextField(fieldList, "phone", R.string.case_company_boss_phone);
			addTextField(fieldList, "address", R.string.case_company_boss_address,
					new LocationValuesDataContextCreator("address"));
		}
		return fieldList;
	}
	
	/**
	 * Resolves the string resource and adds a field with no formatter, passing null as the
	 * creator.
	 */
	public CustomField addTextField(List<CustomField> fieldList,String httpKey,int alias){
		return addTextField(fieldList, httpKey, getString(alias), null);
	}
	
	public CustomField addTextField(List<CustomField> fieldList,String httpKey,int alias,ValuesDataContextCreator creator){
		return addTextField(fieldList, httpKey, getString(alias), creator);
	}
	
	/**
	 * Builds a text field for httpKey with the given label, appends it to fieldList, registers
	 * creator for that key and returns the new field.
	 */
	public CustomField addTextField(List<CustomField> fieldList,String httpKey,String alias,ValuesDataContextCreator creator){
		CustomField customField = new CustomFieldBuilder()
			.setHttpKey(httpKey)
			.setAlias(alias)
			.buildText();
		fieldList.add(customField);
		
		registerValuesDataContextCreator(httpKey, creator);
		
		return customField;
	}
	
	@Override
	public String getRefreshCode() {
		return "/cases/litigant/detail";
	}
}
