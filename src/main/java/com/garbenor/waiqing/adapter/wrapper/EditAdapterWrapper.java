package com.garbenor.waiqing.adapter.wrapper;

public class EditAdapterWrapper extends com.garbenor.adapter.AdapterWrapper{
}
