package com.garbenor.waiqing.activity.fun;

public interface FindActivityShower{
}
