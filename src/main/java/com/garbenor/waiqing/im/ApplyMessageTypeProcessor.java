package com.garbenor.waiqing.im;

public class ApplyMessageTypeProcessor extends com.garbenor.im.MessageTypeProcessor {
}
