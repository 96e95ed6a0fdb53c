/*
 * Holds the parsed payload of a score message; describe may come from the describe or desc key,
 * and getRecentChatContent returns describe, or content when describe is null or empty.
 */
package com.garbenor.socialgov.casex.im;

import android.text.TextUtils;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;

public class ScoreMessage extends IDObject{
	
	public String code;
	@JsonAnnotation(jsonKey = "describe,desc")
	public String describe;
	public String integral;
	public String time;
	public String content;
	
	public ScoreMessage(String id) {
		super(id);
	}
	
	public String getRecentChatContent() {
		if (!TextUtils.isEmpty(describe)) {
			return describe;
		}else {
			return content;
		}
	}
}
