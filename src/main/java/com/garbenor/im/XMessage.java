package com.garbenor.im;

public class XMessage {
}
