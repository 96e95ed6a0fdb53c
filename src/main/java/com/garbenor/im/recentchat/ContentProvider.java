package com.garbenor.im.recentchat;

public interface ContentProvider {
}
