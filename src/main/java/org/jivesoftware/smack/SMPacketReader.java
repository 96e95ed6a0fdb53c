package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.SMMessage;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.sm.SmackExecutorThreadFactory;
import org.jivesoftware.smack.sm.StreamErrorXMPPException;
import org.jivesoftware.smack.sm.StreamManagementer;
import org.jivesoftware.smack.sm.packet.StreamManagement;
import org.jivesoftware.smack.util.AttributeHelper;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the stream of one SMXMPPConnection on its own thread: stream features, SASL answers,
 * stream management elements and stanzas. Messages are read with all attributes of the message
 * and body elements (see SMMessage). It also notes when anything last arrived, so checkAlive can
 * tell a dead link from a quiet one.
 */
public class SMPacketReader {

	/**
	 * How long nothing may arrive before the link counts as dead.
	 */
	private static int sPacketNoReceiveTimeout = 2 * 60 * 1000;

	public static void setPacketNoReceiveTimeout(int timeout) {
		sPacketNoReceiveTimeout = timeout;
	}

	public volatile boolean done;

	private final SMXMPPConnection connection;
	private final StreamManagementer streamManager;
	private XmlPullParser parser;
	private Thread readerThread;
	private final ExecutorService listenerExecutor;
	private volatile long lastReceive = System.currentTimeMillis();

	/**
	 * Filled from the last stream:features; the login thread waits on this object for them and
	 * for the SASL answer.
	 */
	final List<String> mechanisms = new ArrayList<String>();
	boolean featuresReceived;
	boolean sessionSupported;
	Boolean saslSuccess;
	String connectionID;

	protected SMPacketReader(SMXMPPConnection connection, StreamManagementer streamManager) {
		this.connection = connection;
		this.streamManager = streamManager;
		listenerExecutor = Executors.newSingleThreadExecutor(new SmackExecutorThreadFactory(
				"Listener Processor (" + connection.connectionCounterValue + ")"));
		init();
	}

	protected void init() {
		done = false;
		resetParser();
		readerThread = new Thread() {
			public void run() {
				parsePackets(this);
			}
		};
		readerThread.setName("Smack Packet Reader (" + connection.connectionCounterValue + ")");
		readerThread.setDaemon(true);
	}

	private void resetParser() {
		try {
			parser = new MXParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(connection.reader);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts reading and waits until the server opened its stream and sent its features.
	 */
	public void startup() throws XMPPException {
		readerThread.start();
		synchronized (this) {
			long end = System.currentTimeMillis() + SmackConfiguration.getPacketReplyTimeout() * 3;
			while (!featuresReceived && !done && System.currentTimeMillis() < end) {
				try {
					wait(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		if (!featuresReceived) {
			throw new XMPPException("Connection failed. No response from server.");
		}
	}

	/**
	 * Waits for the SASL outcome and, after a success, for the features of the new stream.
	 */
	synchronized boolean waitForAuthentication(long timeout) throws XMPPException {
		long end = System.currentTimeMillis() + timeout;
		while ((saslSuccess == null || (saslSuccess && !featuresReceived)) && !done
				&& System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
		}
		if (saslSuccess == null || (saslSuccess && !featuresReceived)) {
			throw new XMPPException("No response from the server.");
		}
		return saslSuccess;
	}

	public void shutdown() {
		done = true;
		listenerExecutor.shutdown();
	}

	/**
	 * Ends the connection after a read or write failure and tells the connection listeners.
	 */
	public void notifyConnectionError(Exception e) {
		if (done) {
			return;
		}
		done = true;
		synchronized (this) {
			notifyAll();
		}
		connection.shutdownOnError();
		for (ConnectionListener listener : connection.getConnectionListeners()) {
			try {
				listener.connectionClosedOnError(e);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * True while something arrived within the no-receive timeout. Past it the connection is
	 * ended as broken. With sendPing a ping goes out when half the timeout has passed quietly, so
	 * a live server answers in time.
	 */
	public boolean checkAlive(boolean sendPing) {
		long quiet = System.currentTimeMillis() - lastReceive;
		if (quiet > sPacketNoReceiveTimeout) {
			notifyConnectionError(new Exception("nothing received for " + quiet + " ms"));
			return false;
		}
		if (sendPing && quiet > sPacketNoReceiveTimeout / 2) {
			connection.sendPacket(SMXMPPConnection.PING);
		}
		return true;
	}

	private void parsePackets(Thread thread) {
		try {
			int eventType = parser.getEventType();
			do {
				if (eventType == XmlPullParser.START_TAG) {
					lastReceive = System.currentTimeMillis();
					String name = parser.getName();
					String ns = parser.getNamespace();
					if (name.equals("message")) {
						processPacket(parseMessage(parser));
					} else if (name.equals("iq")) {
						processPacket(PacketParserUtils.parseIQ(parser, connection));
					} else if (name.equals("presence")) {
						processPacket(PacketParserUtils.parsePresence(parser));
					} else if (name.equals("stream")) {
						if ("jabber:client".equals(parser.getNamespace(null))) {
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								if (parser.getAttributeName(i).equals("id")) {
									connectionID = parser.getAttributeValue(i);
								}
							}
						}
					} else if (name.equals("error")) {
						// the condition is the first child other than <text> (smack's parseStreamError takes the last child)
						String condition = null;
						while (!(parser.next() == XmlPullParser.END_TAG && parser.getName().equals("error"))) {
							if (condition == null && parser.getEventType() == XmlPullParser.START_TAG && !parser.getName().equals("text")) {
								condition = parser.getName();
							}
						}
						throw new StreamErrorXMPPException(new StreamError(condition));
					} else if (name.equals("features")) {
						parseFeatures(parser);
					} else if (name.equals("success")) {
						parser.nextText();
						synchronized (this) {
							featuresReceived = false;
							resetParser();
							saslSuccess = Boolean.TRUE;
						}
						connection.openNewStream();
					} else if (name.equals("proceed") && "urn:ietf:params:xml:ns:xmpp-tls".equals(ns)) {
						connection.proceedTLSReceived();
						resetParser();
						connection.openNewStream();
					} else if (name.equals("failure") && "urn:ietf:params:xml:ns:xmpp-sasl".equals(ns)) {
						PacketParserUtils.parseSASLFailure(parser);
						synchronized (this) {
							saslSuccess = Boolean.FALSE;
							notifyAll();
						}
					} else if (StreamManagement.NAMESPACE.equals(ns)) {
						parseStreamManagement(name);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals("stream")) {
						throw new XMPPException("stream closed by server");
					}
				}
				eventType = parser.next();
			} while (!done && eventType != XmlPullParser.END_DOCUMENT && thread == readerThread);
			if (!done) {
				throw new XMPPException("stream ended");
			}
		} catch (Exception e) {
			if (!done) {
				notifyConnectionError(e);
			}
		}
	}

	private void parseStreamManagement(String name) throws Exception {
		if (name.equals("enabled")) {
			String max = parser.getAttributeValue("", "max");
			processPacket(new StreamManagement.Enabled(parser.getAttributeValue("", "id"),
					isTrue(parser.getAttributeValue("", "resume")), max == null ? -1 : Integer.parseInt(max)));
		} else if (name.equals("failed")) {
			String condition = null;
			while (!(parser.next() == XmlPullParser.END_TAG && parser.getName().equals("failed"))) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					condition = parser.getName();
				}
			}
			processPacket(new StreamManagement.Failed(condition));
		} else if (name.equals("resumed")) {
			StreamManagement.Resumed resumed = new StreamManagement.Resumed(
					Long.parseLong(parser.getAttributeValue("", "h")), parser.getAttributeValue("", "previd"));
			streamManager.handleResumed(resumed);
			processPacket(resumed);
		} else if (name.equals("r")) {
			streamManager.sendSmAcknowledgementInternal();
		} else if (name.equals("a")) {
			StreamManagement.AckAnswer answer = new StreamManagement.AckAnswer(
					Long.parseLong(parser.getAttributeValue("", "h")));
			streamManager.processHandledCount(answer.getHandledCount());
		}
	}

	private static boolean isTrue(String value) {
		return "true".equals(value) || "1".equals(value);
	}

	private void parseFeatures(XmlPullParser parser) throws Exception {
		synchronized (this) {
			mechanisms.clear();
			sessionSupported = false;
		}
		boolean sm = false;
		boolean startTLS = false;
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getName().equals("features"))) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("mechanisms")) {
				List<String> list = new ArrayList<String>(PacketParserUtils.parseMechanisms(parser));
				synchronized (this) {
					mechanisms.addAll(list);
				}
			} else if (name.equals("session")) {
				sessionSupported = true;
			} else if (name.equals("sm") && StreamManagement.NAMESPACE.equals(parser.getNamespace())) {
				sm = true;
			} else if (name.equals("starttls")) {
				startTLS = true;
			}
		}
		streamManager.isSmAvailable = sm && SMXMPPConnection.useStreamManagement;
		if (!connection.isSecureConnection() && connection.startTLSReceived(startTLS)) {
			// the features of the stream over TLS follow
			return;
		}
		synchronized (this) {
			featuresReceived = true;
			notifyAll();
		}
	}

	/**
	 * Reads a message with its attributes and those of its bodies; other children become
	 * extensions through the registered providers.
	 */
	private Message parseMessage(XmlPullParser parser) throws Exception {
		SMMessage message = new SMMessage();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String attr = parser.getAttributeName(i);
			if (!attr.equals("id") && !attr.equals("to") && !attr.equals("from") && !attr.equals("type")
					&& !attr.equals("lang")) {
				message.attributes.addAttribute(attr, parser.getAttributeValue(i));
			}
		}
		String id = parser.getAttributeValue("", "id");
		message.setPacketID(id == null ? Packet.ID_NOT_AVAILABLE : id);
		message.setTo(parser.getAttributeValue("", "to"));
		message.setFrom(parser.getAttributeValue("", "from"));
		message.setType(Message.Type.fromString(parser.getAttributeValue("", "type")));
		boolean end = false;
		while (!end) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String ns = parser.getNamespace();
				if (name.equals("body")) {
					AttributeHelper attrs = new AttributeHelper();
					attrs.parserAttribute(parser);
					String lang = parser.getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang");
					Message.Body body = message.addBody(lang, parser.nextText());
					for (String attr : attrs.getAttributeNames()) {
						AttributeHelper.of(body).addAttribute(attr, attrs.getAttributeValue(attr));
					}
				} else if (name.equals("subject")) {
					message.setSubject(parser.nextText());
				} else if (name.equals("thread")) {
					message.setThread(parser.nextText());
				} else if (name.equals("error")) {
					message.setError(PacketParserUtils.parseError(parser));
				} else {
					Object provider = ProviderManager.getInstance().getExtensionProvider(name, ns);
					PacketExtension extension = provider instanceof PacketExtensionProvider
							? ((PacketExtensionProvider) provider).parseExtension(parser)
							: PacketParserUtils.parsePacketExtension(name, ns, parser);
					message.addExtension(extension);
				}
			} else if (eventType == XmlPullParser.END_TAG && parser.getName().equals("message")) {
				end = true;
			}
		}
		return message;
	}

	private void processPacket(final Packet packet) {
		if (packet == null) {
			return;
		}
		if (!(packet instanceof StreamManagement.Enabled || packet instanceof StreamManagement.Failed
				|| packet instanceof StreamManagement.Resumed) && streamManager.isSmEnabled()) {
			streamManager.clientHandledStanzasCount++;
		}
		for (PacketCollector collector : connection.getPacketCollectors()) {
			collector.processPacket(packet);
		}
		listenerExecutor.submit(new Runnable() {
			public void run() {
				for (Connection.ListenerWrapper listener : connection.recvListeners.values()) {
					try {
						listener.notifyListener(packet);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
