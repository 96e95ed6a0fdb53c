package com.garbenor.waiqing.baseui;

public class TranslucentStatusBarUtils{
}
