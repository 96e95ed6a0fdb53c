package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.URLUtils;
import com.loopj.android.http.RequestParams;

/**
 * Adds frequent contacts (/message/colleagueadd): the parameter is one or more user ids (comma
 * separated, sent as "uids"); returns the contacts the server gives after adding (a list of
 * InternalAddressBooksActivity.Adb).
 */
public class AddInternalAdbRunner extends SimpleGetListRunner<InternalAddressBooksActivity.Adb>{

	public AddInternalAdbRunner(){
		super(URLUtils.AddAddressBooks, InternalAddressBooksActivity.Adb.class);
		// The answer's list is read under the same key as the address book's own load.
		jsonListKey(InternalAddressBooksActivity.ListKey);
	}

	@Override
	public RequestParams buildParams(Event event) {
		RequestParams params = super.buildParams(event);
		// The first event parameter must be the comma-joined id string, or the cast throws.
		params.add("uids", (String) event.getParamAtIndex(0));
		return params;
	}
}
