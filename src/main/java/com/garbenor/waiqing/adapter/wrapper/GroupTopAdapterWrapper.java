package com.garbenor.waiqing.adapter.wrapper;

public class GroupTopAdapterWrapper extends com.garbenor.adapter.AdapterWrapper{
}
