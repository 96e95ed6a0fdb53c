package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.module.AppBaseListener;

/**
 * 在通讯录顶部加一行入口（返回null不加），点击时被调用。
 */
public interface AddressBookTopItemPlugin extends AppBaseListener{

	public InternalAddressBooksActivity.Plugin onCreateAddressBookPluginItem(InternalAddressBooksActivity activity);

	public void onAddressBookPluginClicked(InternalAddressBooksActivity activity,InternalAddressBooksActivity.Plugin plugin);
}
