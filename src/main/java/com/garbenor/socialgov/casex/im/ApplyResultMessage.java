/*
 * Holds an application-result chat payload; its preview text is describe when non-empty, otherwise
 * content, which may be null.
 */
package com.garbenor.socialgov.casex.im;

import android.text.TextUtils;

import java.io.Serializable;

public class ApplyResultMessage implements Serializable{

	public String case_id;
	public String result;//success
	public String content;
	public String remark;
	public String type;
	public String describe;
	public String getRecentChatContent() {
		if(!TextUtils.isEmpty(describe)){
			return describe;
		}
		return content;
	}
}
