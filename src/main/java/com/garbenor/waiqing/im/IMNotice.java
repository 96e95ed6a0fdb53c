package com.garbenor.waiqing.im;

import org.jivesoftware.smack.packet.MessageEvent;

/**
 * A notice as this version hands it to its IMNoticePlugins (see WQIMSystem); the fields are
 * those of com.garbenor.im.IMNotice.
 */
public class IMNotice extends com.garbenor.im.IMNotice {

	/**
	 * Adds nothing; it gives the plugins a type of this package.
	 */
	public IMNotice(String fromid, String fromname, MessageEvent event) {
		super(fromid, fromname, event);
	}
}
