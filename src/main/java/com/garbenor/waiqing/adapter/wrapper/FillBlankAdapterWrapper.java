package com.garbenor.waiqing.adapter.wrapper;

public class FillBlankAdapterWrapper extends com.garbenor.adapter.AdapterWrapper{
}
