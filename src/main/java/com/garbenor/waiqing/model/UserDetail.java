package com.garbenor.waiqing.model;

import android.text.TextUtils;

import com.garbenor.utils.JsonImplementation;

/**
 * Personal profile (/index/info).
 */
@JsonImplementation(idJsonKey="uid,id")
public class UserDetail extends BaseUser{

	private static final long serialVersionUID = 1L;

	public String code;
	public String phone;
	public String telephone;
	public String gender;
	public String address;
	public boolean is_mycontact;

	public UserDetail(String id) {
		super(id);
	}

	/**
	 * Department and post separated by a space; an empty string when both are empty.
	 */
	@Override
	public String getInfo() {
		// Empty parts are skipped, so no stray space appears: "Sales" and "Manager" give "Sales
		// Manager", and only "Manager" gives "Manager". Unlike BaseUser, this never returns null.
		StringBuilder sb = new StringBuilder();
		if(!TextUtils.isEmpty(dept_name)){
			sb.append(dept_name);
		}
		if(!TextUtils.isEmpty(duty_name)){
			if(sb.length() > 0){
				sb.append(" ");
			}
			sb.append(duty_name);
		}
		return sb.toString();
	}
}
