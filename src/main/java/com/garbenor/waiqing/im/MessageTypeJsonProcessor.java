package com.garbenor.waiqing.im;

public class MessageTypeJsonProcessor extends com.garbenor.im.MessageTypeProcessor {
}
