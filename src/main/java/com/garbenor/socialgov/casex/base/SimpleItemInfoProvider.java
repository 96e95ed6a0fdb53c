/*
 * Fixed id and name pair handed to InnerActivityLaunchItemBuilder as an item; property returns
 * null for every key, so it carries no extra attributes.
 */
package com.garbenor.socialgov.casex.base;

import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;

public class SimpleItemInfoProvider implements InnerActivityLaunchItemBuilder.ItemInfoProvider{
	
	String mId;
	String mName;
	
	public SimpleItemInfoProvider(String id,String name) {
		mId = id;
		mName = name;
	}

	@Override
	public String id() {
		return mId;
	}

	@Override
	public String name() {
		return mName;
	}

	@Override
	public Object property(String key) {
		return null;
	}

}
