package com.garbenor.bughelper;

import com.garbenor.im.IMNotice;

import org.json.JSONObject;

/**
 * 收到 dumpFile 通知后，按通知内容生成或找到文件并上传。
 */
public interface FileDumper {

	/**
	 * @param jsonObject 通知内容（含 log_send_id 等）
	 * @param time 通知指定的时间（毫秒）
	 */
	public void dumpFile(IMNotice notice, JSONObject jsonObject, long time);
}
