package com.garbenor.waiqing.adapter;

public class SimpleTextViewAdapter extends android.widget.BaseAdapter{
}
