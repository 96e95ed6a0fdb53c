package com.garbenor.waiqing;

public class WQApplication extends com.garbenor.core.XApplication{
}
