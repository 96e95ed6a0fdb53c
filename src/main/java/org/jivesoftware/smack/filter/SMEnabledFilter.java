/*
 * Accepts only packets that are StreamManagement.Enabled instances; any other packet, or null, is
 * rejected.
 */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.sm.packet.StreamManagement;

public class SMEnabledFilter implements PacketFilter {

    @Override
    public boolean accept(Packet packet) {
        return packet instanceof StreamManagement.Enabled;
    }

}
