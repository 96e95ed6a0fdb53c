/*
 * Record pairing an id with raw JSON text, stored and read back through XDB by that id.
 */
package com.garbenor.waiqing.ui.offline;

import com.garbenor.core.IDObject;

public class HttpCacheData extends IDObject{

	private static final long serialVersionUID = 1L;
	
	String mJson;
	
	public HttpCacheData(String id,String json){
		super(id);
		
		mJson = json;
	}

}
