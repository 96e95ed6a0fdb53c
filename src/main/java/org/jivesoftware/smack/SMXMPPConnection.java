package org.jivesoftware.smack;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Session;
import org.jivesoftware.smack.sm.SmackExecutorThreadFactory;
import org.jivesoftware.smack.sm.StreamManagementer;
import org.jivesoftware.smack.util.StringUtils;

/**
 * An XMPP connection over a socket that writes through SMPacketWriter and reads through
 * SMPacketReader, with XEP-198 stream management (StreamManagementer) when the server offers it.
 * The socket is secured with STARTTLS when the server offers it, unless the configuration's security
 * mode disables that; with mode required a server without it fails the connect. It logs in with
 * SASL PLAIN, binds a resource and opens a session. When the link breaks, the
 * connection listeners get connectionClosedOnError; reconnecting is left to the owner.
 */
public class SMXMPPConnection extends Connection {

	/**
	 * Whether stream management is used when the server offers it.
	 */
	public static boolean useStreamManagement = true;

	/**
	 * The keep-alive ping the app writes; its XML is &lt;p/&gt;.
	 */
	static final Packet PING = new Packet() {
		@Override
		public String toXML() {
			return "<p/>";
		}
	};

	private Socket socket;
	private String user;
	private volatile boolean connected;
	private volatile boolean authenticated;
	private volatile boolean usingTLS;
	private SMPacketReader packetReader;
	private SMPacketWriter packetWriter;
	private final StreamManagementer streamManager;
	private final ExecutorService asyncExecutor;
	private WrapperReaderCreator mReaderCreator;
	private WrapperWriterCreator mWriterCreator;

	public SMXMPPConnection(ConnectionConfiguration config) {
		super(config);
		config.setReconnectionAllowed(false);
		streamManager = new StreamManagementer(this);
		asyncExecutor = Executors.newCachedThreadPool(new SmackExecutorThreadFactory("Async (" + connectionCounterValue + ")"));
	}

	/**
	 * Wrappers put around the socket's reader and writer at the next connect.
	 */
	public void setWrapperCreators(WrapperReaderCreator readerCreator, WrapperWriterCreator writerCreator) {
		mReaderCreator = readerCreator;
		mWriterCreator = writerCreator;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public String getConnectionID() {
		return packetReader == null ? null : packetReader.connectionID;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public boolean isAuthenticated() {
		return authenticated;
	}

	@Override
	public boolean isAnonymous() {
		return false;
	}

	@Override
	public boolean isSecureConnection() {
		return usingTLS;
	}

	@Override
	public boolean isUsingCompression() {
		return false;
	}

	public SMPacketReader getPacketReader() {
		return packetReader;
	}

	public SMPacketWriter getPacketWriter() {
		return packetWriter;
	}

	/**
	 * Adds a listener even while not connected (Connection.addConnectionListener refuses that).
	 */
	public void addConnectionListenerNoCheck(ConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public void asyncGo(Runnable runnable) {
		asyncExecutor.execute(runnable);
	}

	@Override
	public void connect() throws XMPPException {
		streamManager.throwAlreadyConnectedExceptionIfAppropriate();
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(config.getHost(), config.getPort()),
					SmackConfiguration.getPacketReplyTimeout() * 2);
			initReaderAndWriter();
			authenticated = false;
			usingTLS = false;
			packetWriter = new SMPacketWriter(this, streamManager);
			packetReader = new SMPacketReader(this, streamManager);
			KeepAliveTaskEx.writer = packetWriter;
			CheckAliveTaskEx.reader = packetReader;
			packetWriter.startup();
			packetReader.startup();
			packetWriter.startKeepAliveProcess();
			// The alarm keep-alive serves this writer's keep-alive thread, at its interval.
			KeepAliveTaskEx.thread = packetWriter.keepAliveThread;
			KeepAliveTaskEx.delay = SmackConfiguration.getKeepAliveInterval();
			connected = true;
		} catch (XMPPException e) {
			shutdownOnError();
			throw e;
		} catch (Exception e) {
			shutdownOnError();
			throw new XMPPException("connect to " + config.getHost() + ":" + config.getPort() + " failed", e);
		}
	}

	/**
	 * Writes the header of a new stream, as needed after the TLS proceed and the SASL success.
	 */
	void openNewStream() {
		try {
			synchronized (writer) {
				packetWriter.openStream();
			}
		} catch (Exception e) {
			packetReader.notifyConnectionError(e);
		}
	}

	/**
	 * Called by the reader with the features of a stream that is not secured yet: sends starttls
	 * when the server offers it and the security mode allows it, and returns whether it did. Throws
	 * when the mode requires TLS and the server offers none.
	 */
	boolean startTLSReceived(boolean offered) throws Exception {
		ConnectionConfiguration.SecurityMode mode = config.getSecurityMode();
		if (offered && mode != ConnectionConfiguration.SecurityMode.disabled) {
			synchronized (writer) {
				writer.write("<starttls xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\"/>");
				writer.flush();
			}
			return true;
		}
		if (mode == ConnectionConfiguration.SecurityMode.required) {
			throw new XMPPException("the server offers no TLS, which the configuration requires");
		}
		return false;
	}

	/**
	 * Called by the reader on the server's proceed: puts TLS over the socket, with the certificate
	 * checked against the JDK's trusted ones and the service name, and reads and writes on it from
	 * now on, through the same wrappers.
	 */
	void proceedTLSReceived() throws Exception {
		SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket,
				config.getServiceName(), config.getPort(), true);
		SSLParameters params = sslSocket.getSSLParameters();
		params.setEndpointIdentificationAlgorithm("HTTPS");
		sslSocket.setSSLParameters(params);
		sslSocket.startHandshake();
		socket = sslSocket;
		usingTLS = true;
		initReaderAndWriter();
		packetWriter.setWriter(writer);
	}

	/**
	 * Reads and writes on the socket from now on, through the wrappers of the reader and writer
	 * creators.
	 */
	private void initReaderAndWriter() throws IOException {
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
		if (mReaderCreator != null) {
			reader = mReaderCreator.onCreateReaderWrapper(reader);
		}
		if (mWriterCreator != null) {
			writer = mWriterCreator.onCreateWriterWrapper(writer);
		}
	}

	@Override
	public void login(String username, String password, String resource) throws XMPPException {
		streamManager.throwNotConnectedExceptionIfAppropriate();
		streamManager.throwAlreadyLoggedInExceptionIfAppropriate();
		synchronized (packetReader) {
			if (!packetReader.mechanisms.contains("PLAIN")) {
				throw new XMPPException("server offers no PLAIN authentication: " + packetReader.mechanisms);
			}
			packetReader.saslSuccess = null;
		}
		final String auth = StringUtils.encodeBase64(("\0" + username + "\0" + password).getBytes());
		packetWriter.sendPacket(new Packet() {
			@Override
			public String toXML() {
				return "<auth xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\" mechanism=\"PLAIN\">" + auth + "</auth>";
			}
		});
		if (!packetReader.waitForAuthentication(SmackConfiguration.getPacketReplyTimeout())) {
			throw new XMPPException("authentication failed for " + username);
		}
		Bind bind = new Bind();
		bind.setResource(resource);
		Bind bound = (Bind) request(bind);
		user = bound.getJid();
		if (packetReader.sessionSupported) {
			request(new Session());
		}
		authenticated = true;
		sendPacket(new Presence(Presence.Type.available));
		streamManager.isSmResumption();
	}

	/**
	 * Sends an IQ and waits for its result; an error answer or no answer throws.
	 */
	private IQ request(IQ iq) throws XMPPException {
		PacketCollector collector = createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		packetWriter.sendPacket(iq);
		IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		if (response == null) {
			throw new XMPPException("No response from the server.");
		}
		if (response.getType() == IQ.Type.ERROR) {
			throw new XMPPException(response.getError());
		}
		return response;
	}

	@Override
	public void loginAnonymously() throws XMPPException {
		throw new XMPPException("anonymous login is not offered");
	}

	@Override
	public void sendPacket(Packet packet) {
		if (packetWriter == null) {
			throw new IllegalStateException("Not connected to server.");
		}
		try {
			streamManager.sendStanzaInternal(packet);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public Roster getRoster() {
		return null;
	}

	@Override
	public void disconnect(Presence unavailablePresence) {
		if (packetWriter == null || packetReader == null) {
			return;
		}
		if (connected && unavailablePresence != null) {
			packetWriter.sendPacket(unavailablePresence);
		}
		packetReader.shutdown();
		packetWriter.shutdown(false);
		try {
			Thread.sleep(150);
		} catch (InterruptedException e) {
		}
		closeSocket();
		authenticated = false;
		connected = false;
		for (ConnectionListener listener : getConnectionListeners()) {
			try {
				listener.connectionClosed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called by the reader when the link broke: stops writing at once, keeping unsent messages
	 * for a resumed stream.
	 */
	void shutdownOnError() {
		if (packetWriter != null) {
			packetWriter.shutdown(true);
		}
		closeSocket();
		authenticated = false;
		connected = false;
	}

	private void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
		}
	}
}
