package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.module.AppBaseListener;

/**
 * Adds an entry row at the top of the address book (null adds none); called when it is tapped.
 */
public interface AddressBookTopItemPlugin extends AppBaseListener{

	/**
	 * May return null; then no entry row is added.
	 */
	public InternalAddressBooksActivity.Plugin onCreateAddressBookPluginItem(InternalAddressBooksActivity activity);

	public void onAddressBookPluginClicked(InternalAddressBooksActivity activity,InternalAddressBooksActivity.Plugin plugin);
}
