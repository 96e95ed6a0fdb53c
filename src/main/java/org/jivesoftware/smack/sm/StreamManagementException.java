package org.jivesoftware.smack.sm;

public class StreamManagementException extends Exception {
}
