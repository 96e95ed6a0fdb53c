package com.garbenor.waiqing.xunfang.ui.collect;

/**
 * One collected piece of information: content, photos, voice, location and report time.
 */
public class Collect extends Content{

	private static final long serialVersionUID = 1L;
	
	public long up_time;
	
	public Collect(String id) {
		super(id);
	}
}
