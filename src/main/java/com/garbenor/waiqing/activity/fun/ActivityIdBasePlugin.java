package com.garbenor.waiqing.activity.fun;

public interface ActivityIdBasePlugin extends com.garbenor.core.ActivityBasePlugin{
}
