package com.garbenor.waiqing.vediolive;

import com.garbenor.core.EventCode;

/**
 * Live video events: the host starts, the host leaves, forwarding starts.
 */
public class VedioEvent extends EventCode{
	/**
	 * Each code takes the next value of the shared counter, so the numbers depend on the order in
	 * which the classes load.
	 */
	public final static int ACTION_HOST_START = ++CODE_INC;
	public final static int ACTION_HOST_LEAVE = ++CODE_INC;
	public final static int ACTION_THRANSLATE_START = ++CODE_INC;
}
