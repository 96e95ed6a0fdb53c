/*
 * Marks list items as recognising or not: start and stop look up the item by id, set its
 * voice_status extra and ask the adapter to redraw it; unknown ids are ignored.
 */
package com.garbenor.waiqing.ui.a.voice;

import com.garbenor.waiqing.adapter.InfoItemAdapter;

/**
 * 语音识别列表界面UI处理，根据语音识别开始结束状态修改InfoItem的语音状态
 *
 */
public class VoiceRecogInfoItemUIListener implements VoiceRecogListener{
	
	public static boolean isVoiceRecoging(InfoItemAdapter.InfoItem info){
		// A missing extra counts as not recognising.
		Boolean b =  (Boolean) info.getExtra("voice_status");
		return b == null ? false : b;
	}
	
	private InfoItemAdapter mAdapter;
	
	public VoiceRecogInfoItemUIListener(InfoItemAdapter adapter){
		mAdapter = adapter;
	}

	@Override
	public void onVoiceRecogStarted(String id) {
		InfoItemAdapter.InfoItem itemInfo = mAdapter.findInfoItemById(id);
		if(itemInfo != null){
			itemInfo.setExtra("voice_status", true);
			mAdapter.notifyItemChanged(itemInfo);
		}
	}

	@Override
	public void onVoiceRecogStoped(String id) {
		InfoItemAdapter.InfoItem itemInfo = mAdapter.findInfoItemById(id);
		if(itemInfo != null){
			itemInfo.setExtra("voice_status", false);
			mAdapter.notifyItemChanged(itemInfo);
		}
	}

}
