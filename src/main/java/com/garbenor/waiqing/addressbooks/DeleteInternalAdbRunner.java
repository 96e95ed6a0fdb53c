package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.http.impl.SimpleIdRunner;
import com.garbenor.waiqing.URLUtils;

/**
 * Deletes from the frequent contacts (/message/colleaguedel): the parameter is the user id, sent as
 * "uid".
 */
public class DeleteInternalAdbRunner extends SimpleIdRunner{

	public DeleteInternalAdbRunner(){
		// This runner handles the events pushed with URLUtils.DeleteAddressBooks.
		super(URLUtils.DeleteAddressBooks);
		setIdHttpKey("uid");
	}
}
