package com.garbenor.waiqing.locate;

import com.garbenor.core.module.AppBaseListener;

import java.util.List;

public interface RemoteUIPlugin extends AppBaseListener{

	/**
	 * Implementations append their entries to the shared list.
	 */
	public void onAddRemoteUIBuilder(List<RemoteUIBuilder> list);
	
}
