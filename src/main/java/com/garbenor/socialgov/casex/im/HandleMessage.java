/*
 * Case-handling payload. Its preview text is desc when non-empty, otherwise content, and its
 * status is formatted through CaseUtils. isUrge lets the view show an urge notice instead of the
 * status.
 */
package com.garbenor.socialgov.casex.im;

import android.text.TextUtils;

import com.garbenor.core.IDObject;
import com.garbenor.socialgov.casex.CaseUtils;

public class HandleMessage extends IDObject{

	public String id;
	public String source_type;
	public String code;
	public String content;
	public String status;
	public String time;
	public String desc;
	public boolean isUrge;
	
	public HandleMessage(String id) {
		super(id);
	}
	
	public String getRectChatContent(){
		if(!TextUtils.isEmpty(desc)){
			return desc;
		}
		return content;
	}

	public String formatStatus(){
		return CaseUtils.formatStatus(status);
	}
}
