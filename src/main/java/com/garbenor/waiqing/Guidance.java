package com.garbenor.waiqing;

import com.garbenor.core.IDObject;
import com.garbenor.core.db.XDB;

import org.json.JSONObject;

/**
 * 单位定制的启动图和关于页的logo（/index/guidance），保存在用户数据库里。
 */
public class Guidance extends IDObject{

	private static final long serialVersionUID = 1L;

	static final String ID = "guidance";

	public String start;
	public String about;

	public Guidance(JSONObject json){
		super(ID);
		start = json.optString("start");
		about = json.optString("about");
	}

	/**
	 * 没有保存过时为null。
	 */
	public static Guidance read(){
		return XDB.getInstance().readById(ID, Guidance.class, true);
	}
}
