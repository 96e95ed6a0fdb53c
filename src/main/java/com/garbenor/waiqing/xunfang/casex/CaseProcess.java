package com.garbenor.waiqing.xunfang.casex;

import com.garbenor.core.IDObject;

/**
 * 办案流程中的一个环节。
 */
public class CaseProcess extends IDObject{

	private static final long serialVersionUID = 1L;

	public String name;
	
	public CaseProcess(String id) {
		super(id);
	}
}
