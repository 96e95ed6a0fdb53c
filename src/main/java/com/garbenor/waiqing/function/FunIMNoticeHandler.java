package com.garbenor.waiqing.function;

import com.garbenor.waiqing.im.IMNotice;

public interface FunIMNoticeHandler{
	
	/**
	 * Implementations branch on sub. Both providers in this package treat it as a separate kind of
	 * notice.
	 */
	public void onHandleIMNotice(IMNotice imnotice,boolean sub);
	
}
