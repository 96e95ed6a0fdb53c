package com.garbenor.im.ui;

public class BaseChatActivity extends com.garbenor.core.BaseActivity {
}
