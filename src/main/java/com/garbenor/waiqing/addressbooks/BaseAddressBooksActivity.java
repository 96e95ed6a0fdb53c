package com.garbenor.waiqing.addressbooks;

public abstract class BaseAddressBooksActivity<T extends BaseAddressBooksActivity.BaseAdb> extends com.garbenor.core.BaseActivity{
}
