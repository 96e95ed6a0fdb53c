package com.garbenor.waiqing.view.drawable;

public class BottomLineDrawableWrapper extends android.graphics.drawable.Drawable{
}
