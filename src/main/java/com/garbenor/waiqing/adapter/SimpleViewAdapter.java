package com.garbenor.waiqing.adapter;

public class SimpleViewAdapter extends android.widget.BaseAdapter{
}
