/*
 * Base for providers that wrap another fill data-context value provider, which is kept in a
 * protected field for subclasses to delegate to.
 */
package com.garbenor.waiqing.function.common;

import com.garbenor.waiqing.activity.fun.FillActivity;

public abstract class FillDataContextHttpProviderWrapper 
	implements FillActivity.FillDataContextHttpValueProvider{
	
	protected FillActivity.FillDataContextHttpValueProvider mWrapper;

	public FillDataContextHttpProviderWrapper(FillActivity.FillDataContextHttpValueProvider wrapper) {
		super();
		mWrapper = wrapper;
	}
	
}
