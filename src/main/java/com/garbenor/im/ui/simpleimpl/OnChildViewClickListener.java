package com.garbenor.im.ui.simpleimpl;

public interface OnChildViewClickListener {
}
