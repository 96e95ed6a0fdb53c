package org.jivesoftware.smack.sm.packet;

import org.jivesoftware.smack.packet.Packet;

/**
 * The top-level elements of XEP-198 stream management. They travel through the packet writer
 * queue and the packet collectors like stanzas, so each is a Packet.
 */
public class StreamManagement {

	/**
	 * Version 3 of the XEP-198 namespace; the server only answers elements in the namespace it
	 * supports.
	 */
	public static final String NAMESPACE = "urn:xmpp:sm:3";

	private static String element(String name, String attributes) {
		// Attributes must begin with a space, e.g. ("a", " h='3'") gives <a xmlns='urn:xmpp:sm:3'
		// h='3'/>.
		return "<" + name + " xmlns='" + NAMESPACE + "'" + attributes + "/>";
	}

	/**
	 * Asks the server to enable stream management, optionally resumable within max seconds.
	 */
	public static class Enable extends Packet {
		private final boolean mResume;
		private final int mMax;

		public Enable(boolean resume, int max) {
			mResume = resume;
			mMax = max;
		}

		@Override
		public String toXML() {
			// Max is written only when positive, e.g. Enable(true, 0) gives <enable
			// xmlns='urn:xmpp:sm:3' resume='true'/>.
			return element("enable", (mResume ? " resume='true'" : "") + (mMax > 0 ? " max='" + mMax + "'" : ""));
		}
	}

	/**
	 * The server's answer to Enable; its id is what Resume sends later as previd.
	 */
	public static class Enabled extends Packet {
		private final String mId;
		private final boolean mResume;
		private final int mMax;

		public Enabled(String id, boolean resume, int max) {
			mId = id;
			mResume = resume;
			mMax = max;
		}

		public String getId() {
			return mId;
		}

		public boolean isResumeSet() {
			return mResume;
		}

		/**
		 * Seconds the server keeps the session for resumption, -1 when it gave none.
		 */
		public int getMaxResumptionTime() {
			return mMax;
		}

		@Override
		public String toXML() {
			// A null id and a max of zero or less are left out, so a max of -1 writes no max
			// attribute.
			return element("enabled", (mId == null ? "" : " id='" + mId + "'") + (mResume ? " resume='true'" : "")
					+ (mMax > 0 ? " max='" + mMax + "'" : ""));
		}
	}

	/**
	 * The server's refusal of an enable or resume, optionally naming a stanza error condition.
	 */
	public static class Failed extends Packet {
		private final String mCondition;

		public Failed(String condition) {
			mCondition = condition;
		}

		@Override
		public String toXML() {
			if (mCondition == null) {
				return element("failed", "");
			}
			// E.g. "item-not-found" becomes a child element of that name in the stanzas namespace.
			return "<failed xmlns='" + NAMESPACE + "'><" + mCondition
					+ " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></failed>";
		}
	}

	/**
	 * Asks to resume an earlier stream; h counts the stanzas received from the server on it.
	 */
	public static class Resume extends Packet {
		private final long mHandled;
		private final String mPrevId;

		public Resume(long handled, String prevId) {
			mHandled = handled;
			mPrevId = prevId;
		}

		@Override
		public String toXML() {
			return element("resume", " h='" + mHandled + "' previd='" + mPrevId + "'");
		}
	}

	/**
	 * The server's acceptance of a resume; its h tells which sent stanzas the server already
	 * handled.
	 */
	public static class Resumed extends Packet {
		private final long mHandled;
		private final String mPrevId;

		public Resumed(long handled, String prevId) {
			mHandled = handled;
			mPrevId = prevId;
		}

		public long getHandledCount() {
			return mHandled;
		}

		@Override
		public String toXML() {
			return element("resumed", " h='" + mHandled + "' previd='" + mPrevId + "'");
		}
	}

	/**
	 * &lt;r/&gt;: asks the other side how many stanzas it handled.
	 */
	public static class AckRequest extends Packet {
		/**
		 * The element has no state, so one shared instance serves every request.
		 */
		public static final AckRequest INSTANCE = new AckRequest();

		private AckRequest() {
		}

		@Override
		public String toXML() {
			return element("r", "");
		}
	}

	/**
	 * &lt;a h=''/&gt;: tells the other side how many of its stanzas were handled.
	 */
	public static class AckAnswer extends Packet {
		private final long mHandled;

		public AckAnswer(long handled) {
			mHandled = handled;
		}

		public long getHandledCount() {
			return mHandled;
		}

		@Override
		public String toXML() {
			return element("a", " h='" + mHandled + "'");
		}
	}
}
