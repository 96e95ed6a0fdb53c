package com.garbenor.waiqing.view;

public class ScrollViewEx extends android.widget.ScrollView{
}
