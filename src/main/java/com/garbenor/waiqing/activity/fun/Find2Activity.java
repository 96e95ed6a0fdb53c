package com.garbenor.waiqing.activity.fun;

public class Find2Activity extends com.garbenor.core.BaseActivity{
}
