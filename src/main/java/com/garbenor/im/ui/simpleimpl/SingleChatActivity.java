package com.garbenor.im.ui.simpleimpl;

public class SingleChatActivity extends com.garbenor.im.ui.ChatActivity {
}
