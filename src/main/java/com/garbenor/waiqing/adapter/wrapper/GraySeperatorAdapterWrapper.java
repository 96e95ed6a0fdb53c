package com.garbenor.waiqing.adapter.wrapper;

public class GraySeperatorAdapterWrapper extends com.garbenor.adapter.AdapterWrapper{
}
