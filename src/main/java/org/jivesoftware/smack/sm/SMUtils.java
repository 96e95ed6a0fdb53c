package org.jivesoftware.smack.sm;

public class SMUtils {
}
