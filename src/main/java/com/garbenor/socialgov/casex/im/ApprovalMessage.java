/*
 * Approval payload read from a chat message's extra object by the approval view providers.
 */
package com.garbenor.socialgov.casex.im;

import java.io.Serializable;

public class ApprovalMessage implements Serializable{

	public String case_id;
	public String result;
	public String content;
	public String apply_result_notice;
	
}
