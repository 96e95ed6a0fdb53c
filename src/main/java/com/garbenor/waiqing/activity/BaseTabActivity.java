package com.garbenor.waiqing.activity;

public abstract class BaseTabActivity extends com.garbenor.core.BaseActivity{
}
