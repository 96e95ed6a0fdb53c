/*
 * A case record shown in record lists. time is in seconds, since both adapters multiply it by
 * 1000.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import com.garbenor.waiqing.model.IdAndName;

public class SameCase extends IdAndName{
	public String summary;		//内容
	public String person_id;
	public String person_name;
	public String location;
	
	public long time;
	
	private static final long serialVersionUID = 1L;

}
