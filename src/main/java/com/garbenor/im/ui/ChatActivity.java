package com.garbenor.im.ui;

public class ChatActivity extends BaseChatActivity {
}
