package com.garbenor.waiqing.model;

import com.garbenor.utils.JsonImplementation;

/**
 * A subordinate: a person or a department below.
 */
@JsonImplementation(idJsonKey="id,uid")
public class Subordinate extends BaseUser{

	private static final long serialVersionUID = 1L;

	public boolean is_dept;
	public int num;

	public Subordinate(String id) {
		super(id);
	}

	@Override
	public boolean isDept() {
		return is_dept;
	}

	@Override
	public void setIsDept(boolean isDept) {
		is_dept = isDept;
	}

	@Override
	public int getNum() {
		return num;
	}

	@Override
	public String getInfo() {
		// A department shows no note. A person shows the post (duty_name), which may be null.
		return isDept() ? null : duty_name;
	}
}
