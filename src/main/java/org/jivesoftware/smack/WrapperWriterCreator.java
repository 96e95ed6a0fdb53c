package org.jivesoftware.smack;

public interface WrapperWriterCreator {
}
