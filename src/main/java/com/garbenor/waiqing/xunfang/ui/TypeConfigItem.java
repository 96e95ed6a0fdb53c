/*
 * An id-and-name entry flagging whether it is chosen and has children.
 */
package com.garbenor.waiqing.xunfang.ui;

import com.garbenor.waiqing.model.IdAndName;

public class TypeConfigItem extends IdAndName{

	private static final long serialVersionUID = 1L;
	
	public boolean is_choose;
	public boolean have_child;

}
