package com.garbenor.im.recentchat;

public class XMessageRecentChatProvider {
}
