package com.garbenor.waiqing.addressbooks;

public class OrgActivity extends com.garbenor.core.BaseActivity{
}
