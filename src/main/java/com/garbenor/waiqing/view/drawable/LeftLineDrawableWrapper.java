package com.garbenor.waiqing.view.drawable;

public class LeftLineDrawableWrapper extends android.graphics.drawable.Drawable{
}
