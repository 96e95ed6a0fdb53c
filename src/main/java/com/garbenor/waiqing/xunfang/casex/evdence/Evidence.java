/*
 * Holds one evidence file. url is a local path before upload and a remote address after; type_id
 * names its tab.
 */
package com.garbenor.waiqing.xunfang.casex.evdence;

import com.garbenor.waiqing.activity.fun.BaseItem;

public class Evidence extends BaseItem {

	private static final long serialVersionUID = 1L;
	public String url;
	
	public String name;
	
	public String type_id;
	public String type_name;
	
	public Evidence(String id) {
		super(id);
	}
	
	public Evidence(String id,String name) {
		super(id);
		this.name = name;
	}
}
