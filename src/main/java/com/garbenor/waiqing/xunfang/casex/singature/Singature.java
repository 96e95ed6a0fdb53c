/*
 * Signature record with an image url and a type.
 */
package com.garbenor.waiqing.xunfang.casex.singature;

import com.garbenor.core.IDObject;

public class Singature extends IDObject{

	private static final long serialVersionUID = 1L;
	public String url;
	public String type;
	public Singature(String id) {
		super(id);
	}
	
	public boolean isSign1(){
		// Exact match on "1"; a null type gives false.
		return "1".equals(type);
	}

}
