package com.garbenor.waiqing.addressbooks;

public class WQAddressBooksActivity extends com.garbenor.core.BaseActivity{
}
