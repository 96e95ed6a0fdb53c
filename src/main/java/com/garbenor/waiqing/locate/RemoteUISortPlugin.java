package com.garbenor.waiqing.locate;

import com.garbenor.core.module.AppBaseListener;

import java.util.List;

public interface RemoteUISortPlugin extends AppBaseListener{

	/**
	 * Implementations may reorder the list in place.
	 */
	public void onSortRemoteUI(List<RemoteUIBuilder> list);
}
