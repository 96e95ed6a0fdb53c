package com.garbenor.waiqing.activity.fun;

public interface EmptyCheckDataPlugin extends com.garbenor.core.ActivityBasePlugin{
}
