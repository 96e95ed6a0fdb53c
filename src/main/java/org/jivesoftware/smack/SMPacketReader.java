package org.jivesoftware.smack;

public class SMPacketReader {
}
