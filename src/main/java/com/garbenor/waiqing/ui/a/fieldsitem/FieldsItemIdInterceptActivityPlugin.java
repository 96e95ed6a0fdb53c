/*
 * Id-keyed activity plugin hook that gets a FieldsItem during building and returns a boolean
 * decision.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.activity.fun.ActivityIdBasePlugin;

public interface FieldsItemIdInterceptActivityPlugin extends ActivityIdBasePlugin{
	public boolean onInterceptBuildFieldsItem(String id, FieldsItem fieldsItem);
}
