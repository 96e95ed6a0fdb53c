/*
 * Holds one case litigant parsed from JSON, either an individual when type is "1" or a company for
 * any other type. The individual and company fields share display sort positions 0 to 3. getAlias
 * supplies the label for whichever set matches the type. Both address fields are shown through
 * getShowAddress, which prefers a parsed location.
 */
package com.garbenor.waiqing.xunfang.casex;

import com.garbenor.field.FieldAnnotation;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

@JsonImplementation(idJsonKey="id,uid")
public class Person extends BaseItem {

	private static final long serialVersionUID = 1L;
	
	@FieldAnnotation(sort=0)
	public String name;
	@FieldAnnotation(sort=1)
	public String phone;
	@FieldAnnotation(sort=2)
	public String card;
	
	/**
	 * Each company field lists two JSON keys, its own and the matching individual key, as "name"
	 * is listed here beside "company_name".
	 */
	@FieldAnnotation(sort=0)
	@JsonAnnotation(jsonKey="company_name,name")
	public String company_name;
	@FieldAnnotation(sort=1)
	@JsonAnnotation(jsonKey="company_phone,phone")
	public String company_phone;
	@FieldAnnotation(sort=2)
	@JsonAnnotation(jsonKey="company_code,card")
	public String company_code;
	
	@FieldAnnotation(sort=3,getValueMethod="getShowAddress")
	public String address;
	public String sex;
	@FieldAnnotation(sort=3,getValueMethod="getShowAddress")
	@JsonAnnotation(jsonKey="company_address,address")
	public String company_address;
	/**
	 * mLocation is read from the same address keys as company_address and parsed as a
	 * SerializableLatLng.
	 */
	@JsonAnnotation(jsonKey="company_address,address",listItem=SerializableLatLng.class)
	public SerializableLatLng mLocation;
	
	@JsonAnnotation(jsonKey="illegal_times,illegal_num")
	public int illegal_num;// 违章次数
	public String last_illegal_time;
	public int age;
	public String card_type;

	public String company_duty;
	public String type;
	
	public String work_unit;
	
	public int distance = 0;
	
	public Person(String id) {
		super(id);
	}

	/**
	 * Only the field set that matches type gets a label. With type "1", "phone" gives the phone
	 * label but "company_phone" gives null. With any other type, including null, only the four
	 * company_ keys get labels and every other key gives null.
	 */
	public String getAlias(String key) {
		if("1".equals(type)){
			if("name".equals(key)){
				return WUtils.getString(R.string.name);
			}else if("phone".equals(key)){
				return WUtils.getString(R.string.phone);
			}else if("card".equals(key)){
				return WUtils.getString(R.string.case_card_code);
			}else if("address".equals(key)){
				return WUtils.getString(R.string.cases_person_address);
			}
		}else{
			if("company_name".equals(key)){
				return WUtils.getString(R.string.case_company_name);
			}else if("company_phone".equals(key)){
				return WUtils.getString(R.string.case_company_phone);
			}else if("company_code".equals(key)){
				return WUtils.getString(R.string.case_company_code);
			}else if("company_address".equals(key)){
				return WUtils.getString(R.string.case_company_address);
			}
		}
		return null;
	}

	public Object getValue(String key) {
		return null;
	}
	
	public String getShowAddress(){
		// A parsed location wins over both plain address strings.
		if(mLocation != null){
			return mLocation.getLocation();
		}
		return isPeople() ? address : company_address;
	}
	
	public boolean isPeople(){
		return "1".equals(type);
	}
}
