package com.garbenor.im.ui;

public abstract class SendPlugin {
}
