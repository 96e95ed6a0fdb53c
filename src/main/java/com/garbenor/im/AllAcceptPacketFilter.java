package com.garbenor.im;

public class AllAcceptPacketFilter implements org.jivesoftware.smack.filter.PacketFilter {
}
