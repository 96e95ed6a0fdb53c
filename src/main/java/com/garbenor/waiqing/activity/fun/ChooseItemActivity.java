package com.garbenor.waiqing.activity.fun;

public class ChooseItemActivity extends com.garbenor.core.BaseActivity{
}
