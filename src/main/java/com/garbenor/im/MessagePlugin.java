package com.garbenor.im;

public class MessagePlugin {
}
