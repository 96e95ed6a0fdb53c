package com.garbenor.waiqing.addressbooks;

/**
 * The app's address book entry: the unit's frequent contacts, organisation and groups
 * (InternalAddressBooksActivity's browsing mode).
 */
public class WQAddressBooksActivity extends InternalAddressBooksActivity{
}
