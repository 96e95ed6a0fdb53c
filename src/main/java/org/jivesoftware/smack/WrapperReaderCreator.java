package org.jivesoftware.smack;

import java.io.Reader;

/**
 * Lets a plugin wrap the reader of a new connection, e.g. to count the bytes read.
 */
public interface WrapperReaderCreator {
	/**
	 * Called at each connect; the reader returned is used in place of the one given.
	 */
	public Reader onCreateReaderWrapper(Reader reader);
}
