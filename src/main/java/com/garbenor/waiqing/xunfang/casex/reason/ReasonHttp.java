/*
 * Plain holder for a reason text, case cause id, law and punishment text.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

public class ReasonHttp {
	public String reason;
	public String	case_cause_id;
	
	public String law;
	public String punish_info;
}
