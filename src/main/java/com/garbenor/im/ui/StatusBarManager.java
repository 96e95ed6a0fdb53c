package com.garbenor.im.ui;

public class StatusBarManager {
}
