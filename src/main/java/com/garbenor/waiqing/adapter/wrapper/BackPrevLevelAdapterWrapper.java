package com.garbenor.waiqing.adapter.wrapper;

public class BackPrevLevelAdapterWrapper extends com.garbenor.adapter.AdapterWrapper{
}
