package com.garbenor.im.ui;

public class ActivityType {
}
