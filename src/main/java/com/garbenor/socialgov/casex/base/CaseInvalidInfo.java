/*
 * Serializable holder for an invalidation's type, approver and reason, shown in that order (sort 1
 * to 3) by CaseInvalidAdapter.
 */
package com.garbenor.socialgov.casex.base;

import com.garbenor.field.FieldAnnotation;

import java.io.Serializable;

public class CaseInvalidInfo implements Serializable{
	//失效类型名称
	@FieldAnnotation(nameStringId = "case_invalid_type_adapter", sort = 1)
	public String type_name;
	//审批人
	@FieldAnnotation(nameStringId = "case_invalid_approver", sort = 2)
	public String approver_user_name;
	//失效备注
	@FieldAnnotation(nameStringId = "case_invalid_remark", sort = 3)
	public String trash_reason;
}
