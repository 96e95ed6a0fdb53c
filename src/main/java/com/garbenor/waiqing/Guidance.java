package com.garbenor.waiqing;

import com.garbenor.core.IDObject;
import com.garbenor.core.db.XDB;

import org.json.JSONObject;

/**
 * The unit's own start picture and About logo (/index/guidance), kept in the user database.
 */
public class Guidance extends IDObject{

	private static final long serialVersionUID = 1L;

	/**
	 * There is one fixed id, so read always looks up the same single record.
	 */
	static final String ID = "guidance";

	public String start;
	public String about;

	public Guidance(JSONObject json){
		super(ID);
		// optString gives "" for an absent key, never null.
		start = json.optString("start");
		about = json.optString("about");
	}

	/**
	 * null when never saved.
	 */
	public static Guidance read(){
		return XDB.getInstance().readById(ID, Guidance.class, true);
	}
}
