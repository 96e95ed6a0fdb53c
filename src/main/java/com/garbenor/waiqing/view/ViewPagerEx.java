package com.garbenor.waiqing.view;

public class ViewPagerEx extends android.support.v4.view.ViewPager{
}
