package com.garbenor.waiqing.addressbooks;

public interface AddressBookTopItemPlugin extends com.garbenor.core.module.AppBaseListener{
}
