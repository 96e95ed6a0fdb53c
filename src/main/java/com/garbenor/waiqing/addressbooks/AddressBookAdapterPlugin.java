package com.garbenor.waiqing.addressbooks;

public interface AddressBookAdapterPlugin extends com.garbenor.core.module.AppBaseListener{
}
