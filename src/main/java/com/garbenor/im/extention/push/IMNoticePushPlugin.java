package com.garbenor.im.extention.push;

import com.garbenor.core.module.AppBaseListener;
import com.garbenor.im.IMNotice;

/**
 * Receives the notices that arrive with kind "push".
 */
public interface IMNoticePushPlugin extends AppBaseListener {
	/**
	 * Receives the notice as it arrived; its kind was already "push".
	 */
	public void onHandlePushIMNotice(IMNotice notice);
}
