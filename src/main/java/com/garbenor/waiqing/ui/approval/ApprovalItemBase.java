package com.garbenor.waiqing.ui.approval;

/**
 * An application that can be approved (leave, expenses, ...): the approval flow's details and state.
 */
public interface ApprovalItemBase {

	/**
	 * The flow whose state setStatus updates together with the application.
	 */
	public ApprovalProcessDetail getProcessDetail();
	
	/**
	 * After an approval the states of application and flow are updated together: "1" approved, "2"
	 * waiting for approval, "3" rejected.
	 */
	public void setStatus(String status);
}
