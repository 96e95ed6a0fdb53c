package com.garbenor.im.ui;

public abstract class IMMessageViewProvider {
}
