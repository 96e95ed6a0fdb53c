/*
 * Forwards onCreateInfoItemAdapter unchanged to the creator given to its constructor, which must
 * be non-null when that method runs.
 */
package com.garbenor.waiqing.adapter;

public class InfoItemAdapterCreatorWrapper implements InfoItemAdapterCreator{
	
	protected InfoItemAdapterCreator mInfoItemAdapterWrapper;
	
	public InfoItemAdapterCreatorWrapper(InfoItemAdapterCreator response){
		mInfoItemAdapterWrapper = response;
	}
	
	@Override
	public InfoItemAdapter onCreateInfoItemAdapter() {
		return mInfoItemAdapterWrapper.onCreateInfoItemAdapter();
	}

}
