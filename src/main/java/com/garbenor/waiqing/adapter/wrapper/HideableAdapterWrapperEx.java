package com.garbenor.waiqing.adapter.wrapper;

public class HideableAdapterWrapperEx extends HideableAdapterWrapper{
}
