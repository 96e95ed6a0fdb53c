/*
 * String codes for case statuses and for button ids, which isButton checks and which tab button
 * ids are compared against. Button_star has the value "score".
 */
package com.garbenor.socialgov.casex;

public class CaseConstant {
	public static final String Status_0="0",Status_1="1",Status_2="2",Status_3="3",Status_4="4"
			,Status_5="5",Status_6="6",Status_10="10",Status_11="11",Status_12="12",Status_13 = "13";
	public static final String Button_Accept="accept",
	Button_Deal="deal",Button_Push="push",
	Button_Fallback="fallback",
	Button_trash="trash",Button_cancel_trash="cancel_trash",
	Button_Approval="approve",
	Button_postponed="postponed",
	Button_delay="delay",
	Button_cancel_postponed="cancel_postponed",
	Button_party_task="party_task", // 发起党的任务
	Button_Audit="audit",
	Button_urge="urge", // 催办
	Button_star = "score",  // 评分
	Button_Assign="assign",
	Button_Close="close_case"; // 结案 
}
