package com.garbenor.waiqing.view.drawable;

public class EmptyDrawable extends android.graphics.drawable.Drawable{
}
