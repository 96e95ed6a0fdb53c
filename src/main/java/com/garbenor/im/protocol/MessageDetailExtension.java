package com.garbenor.im.protocol;

public class MessageDetailExtension implements org.jivesoftware.smack.packet.PacketExtension {
}
