package com.garbenor.im.ui.messageviewprovider;

public abstract class CommonViewProvider<T> extends com.garbenor.im.ui.IMMessageViewProvider {
}
