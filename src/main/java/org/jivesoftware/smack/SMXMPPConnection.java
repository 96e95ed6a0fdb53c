package org.jivesoftware.smack;

public class SMXMPPConnection {
}
