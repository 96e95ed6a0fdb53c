package com.garbenor.waiqing.im;

import com.garbenor.core.module.AppBaseListener;

/**
 * Receives every server notice (event kind "notice") that WQIMSystem gets.
 */
public interface IMNoticePlugin extends AppBaseListener {
	/**
	 * imnotice carries the sender's id and name and the notice event.
	 */
	public void onHandleIMNotice(IMNotice imnotice);
}
