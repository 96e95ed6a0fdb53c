/*
 * Wraps a StreamError in an XMPPException so that stream errors can be thrown and caught as
 * exceptions.
 */
package org.jivesoftware.smack.sm;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

public class StreamErrorXMPPException extends XMPPException {
    private static final long serialVersionUID = 1L;

    public StreamErrorXMPPException(StreamError error) {
        super(error);
    }
}
