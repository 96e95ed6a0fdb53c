package com.garbenor.waiqing.function;

/**
 * 功能id绑定插件
 *
 */
public interface FunIdBasePlugin {
	
}
