package org.jivesoftware.smack;

public interface WrapperReaderCreator {
}
