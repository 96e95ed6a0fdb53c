/*
 * Plugin contract that supplies one control-button builder.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.waiqing.function.FunIdBasePlugin;

public interface JQControlBtnPlugin extends FunIdBasePlugin{
	
	public JQControlBtnBuilder onCreateControlBtn();
	
}
