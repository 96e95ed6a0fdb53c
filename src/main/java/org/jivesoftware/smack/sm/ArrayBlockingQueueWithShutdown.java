package org.jivesoftware.smack.sm;

public class ArrayBlockingQueueWithShutdown<E> {
}
