package com.garbenor.waiqing.locate.sm;

/**
 * 定义了状态中有哪些接口供外部调用
 */
public interface IState {
	/**
	 * 状态开始
	 */
	void enter();
	/**
	 * 状态活跃
	 */
	void active();
	/**
	 * 状态结束
	 */
	void exit();
	/**
	 * 查看状态的name
	 * @return
	 */
	String getName();
}
