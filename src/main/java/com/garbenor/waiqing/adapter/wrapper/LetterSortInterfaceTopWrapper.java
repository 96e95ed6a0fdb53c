package com.garbenor.waiqing.adapter.wrapper;

public class LetterSortInterfaceTopWrapper extends com.garbenor.adapter.AdapterWrapper{
}
