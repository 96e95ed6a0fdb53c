package org.jivesoftware.smack.sm;

public class SmackExecutorThreadFactory implements java.util.concurrent.ThreadFactory {
}
