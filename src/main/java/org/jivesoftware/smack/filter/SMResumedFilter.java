/*
 * Accepts only packets that are StreamManagement.Resumed instances; any other packet, or null, is
 * rejected.
 */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.sm.packet.StreamManagement;

public class SMResumedFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        return packet instanceof StreamManagement.Resumed;
    }

}
