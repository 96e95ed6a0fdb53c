package com.garbenor.waiqing.im;

public class MessageApplyItem {
}
