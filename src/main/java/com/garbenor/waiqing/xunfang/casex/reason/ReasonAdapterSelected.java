/*
 * Callback that receives one CaseReason chosen through an adapter.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

public interface ReasonAdapterSelected {
	void onUserAdapterSelected(CaseReason user);
}
