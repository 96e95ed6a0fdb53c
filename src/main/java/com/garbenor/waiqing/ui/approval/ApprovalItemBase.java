package com.garbenor.waiqing.ui.approval;

/**
 * 可审批的申请(请假、报销等)：审批流程详情和状态
 */
public interface ApprovalItemBase {

	public ApprovalProcessDetail getProcessDetail();
	
	/**
	 * 审批后同步更新申请和流程的状态："1"通过，"2"待审批，"3"驳回
	 */
	public void setStatus(String status);
}
