/*
 * Request paths for the task selection map, list and grid.
 */
package com.garbenor.waiqing.xunfang.ui.xftask.select;

public class XFTaskSelectUrl {

	public static final String TaskMap = "/mission/port/map";
	public static final String TaskList = "/mission/port/list";
	public static final String TaskFence = "/mission/port/grid";
}
