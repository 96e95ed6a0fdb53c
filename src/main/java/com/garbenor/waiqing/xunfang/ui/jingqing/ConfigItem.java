/*
 * An id-and-name entry with a flag marking whether it is chosen.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.waiqing.model.IdAndName;

public class ConfigItem extends IdAndName{

	private static final long serialVersionUID = 1L;
	public boolean is_choose;
	
}
