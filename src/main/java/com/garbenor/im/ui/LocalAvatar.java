package com.garbenor.im.ui;

public class LocalAvatar {
}
