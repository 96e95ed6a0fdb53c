package com.garbenor.waiqing.im;

public class ApproveMessageTypeProcessor extends com.garbenor.im.MessageTypeProcessor {
}
