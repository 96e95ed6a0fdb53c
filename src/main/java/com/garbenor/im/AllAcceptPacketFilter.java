package com.garbenor.im;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * Accepts every packet, for listeners that want to see all traffic.
 */
public class AllAcceptPacketFilter implements PacketFilter {

	/**
	 * Stateless, so one shared instance serves every listener; the private constructor keeps it
	 * single.
	 */
	private static final AllAcceptPacketFilter instance = new AllAcceptPacketFilter();

	public static AllAcceptPacketFilter getInstance() {
		return instance;
	}

	private AllAcceptPacketFilter() {
	}

	@Override
	public boolean accept(Packet packet) {
		return true;
	}
}
