package com.garbenor.im.ui;

public class RecordViewHelper {
}
