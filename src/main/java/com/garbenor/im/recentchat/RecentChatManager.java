package com.garbenor.im.recentchat;

public class RecentChatManager {
}
