package com.garbenor.im;

public class MessageTypeProcessor {
}
