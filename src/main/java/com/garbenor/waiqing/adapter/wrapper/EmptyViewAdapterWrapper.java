package com.garbenor.waiqing.adapter.wrapper;

public class EmptyViewAdapterWrapper extends com.garbenor.adapter.AdapterWrapper{
}
