package com.garbenor.waiqing.im;

public class ModifyMessageTypeProcessor extends com.garbenor.im.MessageTypeProcessor {
}
