package com.garbenor.im.ui;

public interface AddChatSendPlugin {
}
