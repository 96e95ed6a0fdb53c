/*
 * Model for one comment message: who wrote it, when, its text and avatar, plus the id, author and
 * date of the report it refers to.
 */
package com.garbenor.waiqing.ui.workreport;

import com.garbenor.core.IDObject;

public class ComMSG extends IDObject {
	
	private static final long serialVersionUID = 1L;
	/**
	 * uid : 成员ID
uname : 成员名字
time : 发布时间戳
	 */
	public String uid;
	public String uname;
	public long time;
	public String content;
	public String avatar;
	
	public String reports_id;
	public String reports_uname;
	public String reports_date;
	
	public ComMSG(String id) {
		super(id);
	}
	
}
