package com.garbenor.im.ui;

public class IMMessageAdapter {
}
