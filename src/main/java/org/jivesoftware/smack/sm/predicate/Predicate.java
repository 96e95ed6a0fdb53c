package org.jivesoftware.smack.sm.predicate;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Filters that decide when a stream-management ack is requested.
 */
public class Predicate {

	/**
	 * Accepts every message, and any other stanza when at least 5 stanzas went out since the
	 * last accepted one.
	 */
	public static PacketFilter forMessagesOrAfter5Stanzas() {
		return new PacketFilter() {
			private int mCount;

			@Override
			public synchronized boolean accept(Packet packet) {
				// A message resets the count without raising it; otherwise the fifth non-message
				// in a row is accepted. The method is synchronized because senders on several
				// threads can share one filter.
				if (packet instanceof Message || ++mCount >= 5) {
					mCount = 0;
					return true;
				}
				return false;
			}
		};
	}
}
