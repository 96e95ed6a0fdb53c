package org.jivesoftware.smack.sm.packet;

public class StreamManagement {
}
