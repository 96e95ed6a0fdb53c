package com.garbenor.waiqing.addressbooks;

import android.widget.BaseAdapter;

import com.garbenor.core.module.AppBaseListener;

/**
 * 往通讯录里加一组列表（返回null不加）；支持按字母排序的列表并入字母排序。
 */
public interface AddressBookAdapterPlugin extends AppBaseListener{
	public BaseAdapter onCreatePluginAdapter(InternalAddressBooksActivity activity);
}
