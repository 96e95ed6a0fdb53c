package com.garbenor.waiqing.addressbooks;

import android.widget.BaseAdapter;

import com.garbenor.core.module.AppBaseListener;

/**
 * Adds a list to the address book (null adds none); a list sorted by letter joins the letter
 * sorting.
 */
public interface AddressBookAdapterPlugin extends AppBaseListener{
	/**
	 * Returning null adds no list for this screen.
	 */
	public BaseAdapter onCreatePluginAdapter(InternalAddressBooksActivity activity);
}
