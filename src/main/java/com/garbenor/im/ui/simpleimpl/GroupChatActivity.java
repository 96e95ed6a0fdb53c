package com.garbenor.im.ui.simpleimpl;

public class GroupChatActivity extends com.garbenor.im.ui.ChatActivity {
}
