package com.garbenor.waiqing.xunfang.ui.collect;

/**
 * 一条信息采集：内容、照片、语音、位置和上报时间。
 */
public class Collect extends Content{

	private static final long serialVersionUID = 1L;
	
	public long up_time;
	
	public Collect(String id) {
		super(id);
	}
}
