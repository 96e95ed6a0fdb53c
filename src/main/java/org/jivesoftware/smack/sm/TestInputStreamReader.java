/*
 * An InputStreamReader subclass whose constructors and both read overrides delegate unchanged to
 * InputStreamReader, so bytes are decoded exactly as by the parent.
 */
package org.jivesoftware.smack.sm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class TestInputStreamReader extends InputStreamReader {

	public TestInputStreamReader(InputStream in, Charset cs) {
		super(in, cs);
	}

	public TestInputStreamReader(InputStream in, CharsetDecoder dec) {
		super(in, dec);
	}

	/**
	 * Throws UnsupportedEncodingException when the named charset is not supported.
	 */
	public TestInputStreamReader(InputStream in, String charsetName) throws UnsupportedEncodingException {
		super(in, charsetName);
	}

	public TestInputStreamReader(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		return super.read();
	}

	@Override
	public int read(char[] cbuf, int offset, int length) throws IOException {
		// Returns the number of chars stored from offset, or -1 at end of stream.
		return super.read(cbuf, offset, length);
	}

}
