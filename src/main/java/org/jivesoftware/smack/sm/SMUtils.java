package org.jivesoftware.smack.sm;

public class SMUtils {

	private static final long MASK_32_BIT = 0xFFFFFFFFL;

	/**
	 * Stanzas acknowledged since the last count. XEP-198 counters wrap at 2^32, so the difference
	 * is taken modulo 2^32.
	 */
	public static long calculateDelta(long reportedHandledCount, long lastKnownHandledCount) {
		// E.g. reported 5 after 4294967294 gives 7, not a negative number.
		return (reportedHandledCount - lastKnownHandledCount) & MASK_32_BIT;
	}
}
