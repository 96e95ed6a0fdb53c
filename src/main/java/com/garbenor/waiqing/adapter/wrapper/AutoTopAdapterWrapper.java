package com.garbenor.waiqing.adapter.wrapper;

public class AutoTopAdapterWrapper extends com.garbenor.adapter.AdapterWrapper{
}
