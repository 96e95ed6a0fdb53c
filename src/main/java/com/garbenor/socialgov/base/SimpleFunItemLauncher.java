/*
 * Function-item launcher whose activity bundle carries the function name, the module id and the
 * title taken from the item info provider.
 */
package com.garbenor.socialgov.base;

import android.os.Bundle;

import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.utils.BundleBuilder;

public class SimpleFunItemLauncher extends InnerActivityLaunchItemBuilder.FunItemLauncher{

	public SimpleFunItemLauncher(String name,int funId,InnerActivityLaunchItemBuilder.ItemInfoProvider itemInfoProvider) {
		// The short form passes a null class and a null bundle.
		this(name, funId, null, null, itemInfoProvider);
	}
	
	public SimpleFunItemLauncher(String name,int funId,Class clazz,Bundle bundle,InnerActivityLaunchItemBuilder.ItemInfoProvider itemInfoProvider) {
		super(funId, clazz);
		// A null bundle is replaced by an empty one so the builder always has one to fill.
		// itemInfoProvider must be non-null, because its id and name are read here.
		bundle = bundle == null ? new Bundle() : bundle;
		setBundle(new BundleBuilder(bundle)
		.putString("fun_id", name).putString("module_id", itemInfoProvider.id())
		.putString("title", itemInfoProvider.name())
		.build());
	}

}
