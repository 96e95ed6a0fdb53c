package com.garbenor.im.recentchat;

public class RecentChatActivity extends com.garbenor.core.BaseActivity {
}
