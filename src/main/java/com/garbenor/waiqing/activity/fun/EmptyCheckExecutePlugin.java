package com.garbenor.waiqing.activity.fun;

public interface EmptyCheckExecutePlugin extends com.garbenor.core.ActivityBasePlugin{
}
