package com.garbenor.waiqing.xunfang.casex;

import com.garbenor.core.IDObject;

/**
 * One step of the case handling flow.
 */
public class CaseProcess extends IDObject{

	private static final long serialVersionUID = 1L;

	public String name;
	
	public CaseProcess(String id) {
		super(id);
	}
}
