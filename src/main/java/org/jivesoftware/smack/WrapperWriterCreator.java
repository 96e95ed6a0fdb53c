package org.jivesoftware.smack;

import java.io.Writer;

/**
 * Lets a plugin wrap the writer of a new connection, e.g. to count the bytes written.
 */
public interface WrapperWriterCreator {
	/**
	 * Called at each connect; the writer returned is used in place of the one given.
	 */
	public Writer onCreateWriterWrapper(Writer writer);
}
