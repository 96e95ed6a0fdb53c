package com.garbenor.bughelper;

import com.garbenor.im.IMNotice;

import org.json.JSONObject;

/**
 * On a dumpFile notice, makes or finds the file the notice asks for and uploads it.
 */
public interface FileDumper {

	/**
	 * @param jsonObject the notice (with log_send_id and the like)
	 * @param time the time the notice names (ms)
	 */
	public void dumpFile(IMNotice notice, JSONObject jsonObject, long time);
}
