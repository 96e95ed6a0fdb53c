package org.jivesoftware.smack.sm;

import java.util.List;

import org.jivesoftware.smack.packet.Packet;

/**
 * Base of the stream management errors here; it is checked, so callers must handle it.
 */
public class StreamManagementException extends Exception {

	private static final long serialVersionUID = 1L;

	public StreamManagementException(String message) {
		super(message);
	}

	/**
	 * Thrown when an acknowledged-listener is added before stream management was ever enabled.
	 */
	public static class StreamManagementNotEnabledException extends StreamManagementException {

		private static final long serialVersionUID = 1L;

		public StreamManagementNotEnabledException() {
			super("Stream Management is not enabled");
		}
	}

	/**
	 * Thrown when the server acknowledges more stanzas than are waiting for an answer.
	 */
	public static class StreamManagementCounterError extends StreamManagementException {

		private static final long serialVersionUID = 1L;

		public StreamManagementCounterError(long handledCount, long previousServerHandledCount,
				long ackedStanzasCount, List<Packet> ackedStanzas) {
			// E.g. "server handled count 12 (was 5) acknowledges 7 stanzas, but only 4 were
			// waiting".
			super("server handled count " + handledCount + " (was " + previousServerHandledCount
					+ ") acknowledges " + ackedStanzasCount + " stanzas, but only "
					+ ackedStanzas.size() + " were waiting");
		}
	}
}
