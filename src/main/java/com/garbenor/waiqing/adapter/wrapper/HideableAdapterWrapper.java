package com.garbenor.waiqing.adapter.wrapper;

public class HideableAdapterWrapper extends com.garbenor.adapter.AdapterWrapper{
}
