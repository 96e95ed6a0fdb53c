package com.garbenor.im.ui;

public class XChatEditView extends android.widget.FrameLayout {
}
