package com.garbenor.waiqing.activity.fun;

public class FindActivityGroup extends com.garbenor.waiqing.activity.XActivityGroup{
}
