/*
 * A BufferedReader subclass whose overrides each pass straight to BufferedReader, so reading
 * behaves exactly as in the parent.
 */
package org.jivesoftware.smack.sm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class TestBufferedReader extends BufferedReader {

	/**
	 * BufferedReader rejects a buffer size of zero or below with IllegalArgumentException.
	 */
	public TestBufferedReader(Reader in, int sz) {
		super(in, sz);
	}

	public TestBufferedReader(Reader in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		return super.read();
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		return super.read(cbuf, off, len);
	}

	@Override
	public String readLine() throws IOException {
		return super.readLine();
	}

}
