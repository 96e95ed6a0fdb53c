/*
 * Binds fee-application chat links, with body type "applyfeeslink", to the cost detail, approve,
 * delete and update codes.
 */
package com.garbenor.waiqing.ui.approval.applyfees;

import com.garbenor.core.http.XHttpRunner;
import com.garbenor.waiqing.ui.approval.ApplyMessagePluginConfig;

public class ApplyFeesMessagePluginConfig extends ApplyMessagePluginConfig {

	public ApplyFeesMessagePluginConfig(String code) {
		super(24, code);
	}

	@Override
	public String getBodyType() {
		return "applyfeeslink";
	}

	@Override
	public XHttpRunner getDetailRunner() {
		// Uses the detail activity's static factory, so both build the same "/cost/detail" runner
		// with ApplyFees.
		return ApplyFeesDetailActivity.createGetDetailRunner();
	}

	@Override
	public String getDetailCode() {
		return "/cost/detail";
	}

	@Override
	public String getApprovalCode() {
		return "/cost/approve";
	}

	@Override
	public String getDeleteCode() {
		return "/cost/del";
	}

	@Override
	public String getModifyCode() {
		return "/cost/update";
	}
}
