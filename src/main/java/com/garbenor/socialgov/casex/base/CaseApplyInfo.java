/*
 * Serializable application record for a case; each annotation names the string resource that
 * labels the field when shown, and time is held as a long.
 */
package com.garbenor.socialgov.casex.base;

import com.garbenor.field.FieldAnnotation;

import java.io.Serializable;

public class CaseApplyInfo implements Serializable{

	@FieldAnnotation(nameStringId = "case_apply_type")
	public String type;
	@FieldAnnotation(nameStringId = "case_apply_user")
	public String user_name;
	@FieldAnnotation(nameStringId = "case_apply_des")
	public String describe;
	@FieldAnnotation(nameStringId = "case_apply_time")
	public long time;
}
