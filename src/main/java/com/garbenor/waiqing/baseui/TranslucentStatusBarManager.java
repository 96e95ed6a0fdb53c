package com.garbenor.waiqing.baseui;

public class TranslucentStatusBarManager{
}
