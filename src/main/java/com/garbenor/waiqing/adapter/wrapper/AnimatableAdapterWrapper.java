package com.garbenor.waiqing.adapter.wrapper;

public class AnimatableAdapterWrapper extends com.garbenor.adapter.AdapterWrapper{
}
