/*
 * Holds the parsed payload of a case result message; the annotations list the JSON keys that may
 * fill title and pic, and getRecentChatContent returns desc, or content when desc is null or
 * empty.
 */
package com.garbenor.socialgov.casex.im;

import android.text.TextUtils;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;

public class ResultMessage extends IDObject{
	
	public String code;
	/**标题*/
	@JsonAnnotation(jsonKey = "type_name,title")
	public String title;
	/**描述*/
	public String desc;
	/**图片*/
	@JsonAnnotation(jsonKey = "deal_pic,pic")
	public String pic;
	/**处理结果*/
	public String result;
	public String time;
	public String content;
	
	public ResultMessage(String id) {
		super(id);
	}
	
	public String getRecentChatContent() {
		if (!TextUtils.isEmpty(desc)) {
			return desc;
		}else {
			return content;
		}
	}
}
