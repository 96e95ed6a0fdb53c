package com.garbenor.im.ui.simpleimpl;

import com.garbenor.im.ui.ChatActivity;

/**
 * A chat with one user (extra "id" the user id).
 */
public class SingleChatActivity extends ChatActivity {
}
