package org.jivesoftware.smack.sm;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SMPacketWriter;
import org.jivesoftware.smack.SMXMPPConnection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.SMEnabledFilter;
import org.jivesoftware.smack.filter.SMFailedFilter;
import org.jivesoftware.smack.filter.SMResumedFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.sm.packet.StreamManagement;
import org.jivesoftware.smack.sm.predicate.Predicate;

/**
 * Client side of XEP-198 Stream Management for one connection. It counts the stanzas the server
 * has handled, keeps unacknowledged stanzas so they can be resent, and tries to resume a dropped
 * stream before enabling SM anew.
 */
public class StreamManagementer {
	/**
	 * The id of the current stream management session, or null if the stream can't be resumed.
	 */
	public String smSessionId;

	/**
	 * Watchdog thread. Once an ack is awaited, it raises a connection error if no answer arrives
	 * within 15 seconds. It starts itself in the constructor.
	 */
	public class CheckSendTimeOut extends Thread {
		private AtomicBoolean waiteAsknowledgewaite = new AtomicBoolean();

		public CheckSendTimeOut() {
			start();
		}

		@Override
		public void run() {
			// The loop ends only when the outer unacknowledgedStanzas becomes null, which happens
			// in dropSmState. Until then the thread keeps running, parked in wait() while no ack
			// is expected.
			while (unacknowledgedStanzas != null) {
				synchronized (waiteAsknowledgewaite) {
					if (!waiteAsknowledgewaite.get()) {
						System.out.println("CheckSendTimeOut 1");
						try {
							waiteAsknowledgewaite.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (waiteAsknowledgewaite.get()) {
						System.out.println("CheckSendTimeOut 2");
						try {
							// A notify from handleAsknowledge or reset wakes this early and clears
							// the flag. If the flag is still set after the wait, the 15 seconds
							// ran out, or the wakeup was spurious.
							waiteAsknowledgewaite.wait(15000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (waiteAsknowledgewaite.get()) {
							System.out.println("CheckSendTimeOut 3");
							// The flag is cleared before the error is reported so that the same
							// timeout fires only once.
							waiteAsknowledgewaite.set(false);
							connection.getPacketReader().notifyConnectionError(new Exception("send packet time out 15s"));
						}
					}
				}
			}
		}

		/**
		 * Clears any pending wait and wakes the thread. dropSmState calls this after nulling
		 * unacknowledgedStanzas, so the loop can see the null and exit.
		 */
		public void reset() {
			synchronized (waiteAsknowledgewaite) {
				System.out.println("CheckSendTimeOut 4");
				waiteAsknowledgewaite.set(false);
				waiteAsknowledgewaite.notify();
			}
		}

		/**
		 * Arms the timeout. A call made while an ack is already awaited does nothing, so the
		 * 15-second window is not restarted.
		 */
		public void waiteAsknowledge() {
			synchronized (waiteAsknowledgewaite) {
				System.out.println("CheckSendTimeOut 5");
				if (!waiteAsknowledgewaite.get()) {
					waiteAsknowledgewaite.set(true);
					waiteAsknowledgewaite.notify();
				}
			}
		}

		/**
		 * Disarms the timeout when the server's handled count arrives. A call made while nothing
		 * is awaited has no effect.
		 */
		public void handleAsknowledge() {
			synchronized (waiteAsknowledgewaite) {
				System.out.println("CheckSendTimeOut 6");
				if (waiteAsknowledgewaite.get()) {
					waiteAsknowledgewaite.set(false);
					waiteAsknowledgewaite.notify();
				}
			}
		}
	}

	public CheckSendTimeOut checksendout;

	public boolean disconnectedButResumeable;

	private static final Logger LOGGER = Logger
			.getLogger(SMXMPPConnection.class.getName());

	private static boolean useSmDefault = true;

	/**
	 * Default value for 'resumption' in case application SM support is enabled. This value SHOULD not have any effect if application SM
	 * support is disabled.
	 */
	private static boolean useSmResumptionDefault = true;

	private boolean useSm = useSmDefault;

	private boolean useSmResumption = useSmResumptionDefault;

	/**
	 * Stanzas sent but not yet acknowledged, in send order. This may be null after dropSmState,
	 * and processHandledCount polls it from the head.
	 */
	public BlockingQueue<Packet> unacknowledgedStanzas;

	public long clientHandledStanzasCount = 0;
	private long serverHandledStanzasCount = 0;

	/**
	 * A value of -1 or any value that is not positive means no limit from that side. See
	 * getMaxSmResumptionTime.
	 */
	private int smClientMaxResumptionTime = -1;
	private int smServerMaxResumptimTime = -1;
	private boolean smWasEnabledAtLeastOnce = false;

	private final Set<PacketFilter> requestAckPredicates = new LinkedHashSet<PacketFilter>();

	private final Collection<PacketListener> stanzaAcknowledgedListeners = new ConcurrentLinkedQueue<PacketListener>();
	private final Map<String, PacketListener> stanzaIdAcknowledgedListeners = new ConcurrentHashMap<String, PacketListener>();

	public SMXMPPConnection connection;

	private boolean SMEnabled = false;

	public boolean isSmAvailable = false;

	private final ScheduledExecutorService removeCallbacksService = Executors
			.newSingleThreadScheduledExecutor(new SmackExecutorThreadFactory("Remove Callbacks"));

	public StreamManagementer(SMXMPPConnection connection) {
		this.connection = connection;
		this.connection.addConnectionListenerNoCheck(new ConnectionListener() {
			@Override
			public void connectionClosedOnError(Exception e) {
				if (e instanceof StreamErrorXMPPException) {
					dropSmState();
				}
			}

			@Override
			public void connectionClosed() {
			}

			@Override
			public void reconnectionFailed(Exception e) {
			}

			@Override
			public void reconnectionSuccessful() {
			}

			@Override
			public void reconnectingIn(int seconds) {
			}
		});
	}

	/**
	 * Adds a stanza acknowledged listener.
	 * <p>
	 * Those listeners will be invoked every time a stanza is acknowledged by the server. Unlike stanza id acknowledged listeners, they don't
	 * require the stanzas to have ids.
	 * </p>
	 *
	 * @param listener the listener which is invoked once a stanza is acknowledged.
	 */
	public void addStanzaAcknowledgedListener(PacketListener listener) {
		stanzaAcknowledgedListeners.add(listener);
	}

	/**
	 * Removed a stanza acknowledged listener.
	 *
	 * @param listener the listener to remove.
	 * @return true if the listener was removed.
	 */
	public boolean removeStanzaAcknowledgedListener(PacketListener listener) {
		return stanzaAcknowledgedListeners.remove(listener);
	}

	/**
	 * Removes all stanza acknowledged listeners.
	 */
	public void removeAllStanzaAcknowledgedListeners() {
		stanzaAcknowledgedListeners.clear();
	}

	/**
	 * Adds a stanza id acknowledged listener for this stream. Once the stanza is acknowledged, the listener will be invoked once and automatically
	 * removed. In order for this to work, the stream has to be Stream Management enabled.
	 * <p>
	 * Note that the listener is also removed after the maximum resumption time, but at the latest after 12 hours, even if the stanza was not
	 * acknowledged.
	 * </p>
	 *
	 * @param id the stanza ID.
	 * @param listener the listener to invoke.
	 * @return the previously registered stanza id acknowledged listener for the id or null.
	 * @throws StreamManagementException.StreamManagementNotEnabledException
	 */
	public PacketListener addStanzaIdAcknowledgedListener(final String id, PacketListener listener)
			throws StreamManagementException.StreamManagementNotEnabledException {
		// Prevent users from adding callbacks that will never be removed
		if (!smWasEnabledAtLeastOnce) {
			throw new StreamManagementException.StreamManagementNotEnabledException();
		}

		// The listener is removed after the resumption time, capped at 43200 seconds (12 hours).
		// Without a cap an unlimited resumption time would come out as Integer.MAX_VALUE seconds.
		int maxSmResumptionTime = Math.min(getMaxSmResumptionTime(), 43200);
		schedule(new Runnable() {
			@Override
			public void run() {
				stanzaIdAcknowledgedListeners.remove(id);
			}
		} , maxSmResumptionTime, TimeUnit.SECONDS);

		// The removal is scheduled before the put. If the id is registered again, the earlier
		// timer still removes the new listener when it fires.
		return stanzaIdAcknowledgedListeners.put(id, listener);
	}

	/**
	 * Removed the stanza id acknowledged listener for the id.
	 *
	 * @param id the stanza id.
	 * @return the removed listener or null.
	 */
	public PacketListener removeStanzaIdAcknowledgedListener(String id) {
		return stanzaIdAcknowledgedListeners.remove(id);
	}

	/**
	 * Removes all stanza id acknowledged listeners.
	 */
	public void removeAllStanzaIdAcknowledgedListeners() {
		stanzaIdAcknowledgedListeners.clear();
	}

	/**
	 * Tries to resume the previous stream. If that isn't possible, Stream Management is enabled anew (if available) and the previously
	 * unacknowledged stanzas are sent again.
	 *
	 * @return true if the previous stream was resumed, otherwise false.
	 * @throws XMPPException
	 */
	public boolean isSmResumption() throws XMPPException {
		// SM counts as off until the server answers this round with Enabled. Because of this,
		// sendStanzaInternal requests no acks while unacked stanzas are being resent below.
		SMEnabled = false;

		// Check if we reconnected by trying to resume an earlier stream
		boolean smResumedSyncronously = false;
		if (isSmResumptionPossible()) {
			PacketCollector resumedCollector = connection.createPacketCollector(new OrFilter(new SMResumedFilter(), new SMFailedFilter()));
			// Send the resume request
			connection.sendPacket(new StreamManagement.Resume(clientHandledStanzasCount, smSessionId));

			// Wait for the response
			Packet response = resumedCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());

			// If there was no response from the server throw an exception.
			if (response == null) {
				throw new XMPPException("No response from the server.");
			} else if (response instanceof StreamManagement.Resumed) {
				smResumedSyncronously = true;
			} else if (response instanceof StreamManagement.Failed) {
				smResumedSyncronously = false;
			}
		}
		// If resumption failed, reset unacknowledged stanzas
		List<Packet> previouslyUnackedStanzas = new LinkedList<Packet>();
		// Resumption failed or was not attempted. The old stanzas are taken out before the SM
		// state is dropped, then sent again on the new stream.
		if (!smResumedSyncronously) {
			BlockingQueue<Packet> unacknowledgedStanzas = this.unacknowledgedStanzas;
			if (unacknowledgedStanzas != null) {
				// it may be null
				unacknowledgedStanzas.drainTo(previouslyUnackedStanzas);
				dropSmState();
			}
			if (isSmAvailable() && useSm) {
				// XEP-198 3. Enabling Stream Management.
				serverHandledStanzasCount = 0;
				PacketCollector enabledCollector = connection.createPacketCollector(new OrFilter(new SMEnabledFilter(), new SMFailedFilter()));
				connection.sendPacket(new StreamManagement.Enable(useSmResumption, smClientMaxResumptionTime));
				Packet response = enabledCollector.nextResult(SmackConfiguration.getPacketReplyTimeout());
				if (response == null) {
					// Server did not respond on SM enable request, neither positively nor with an error.
					throw new XMPPException("No response from the server.");
				} else if (response instanceof StreamManagement.Enabled) {
					StreamManagement.Enabled enabled = (StreamManagement.Enabled) response;
					if (enabled.isResumeSet()) {
						smSessionId = enabled.getId();
						// A resume flag without an id would make isSmResumptionPossible treat an
						// empty id as resumable, so this is rejected.
						if (TextUtils.isEmpty(smSessionId)) {
							SMEnabled = false;

							throw new XMPPException("Stream Management 'enabled' element with resume attribute but without session id received");
						}
						smServerMaxResumptimTime = enabled.getMaxResumptionTime();
					} else {
						smSessionId = null;
					}
					clientHandledStanzasCount = 0;
					smWasEnabledAtLeastOnce = true;
					SMEnabled = true;
					LOGGER.fine("Stream Management (XEP-198): succesfully enabled");
				} else if (response instanceof StreamManagement.Failed) {
					SMEnabled = false;
				}

				// Unless other predicates are set, request an ack for messages or after every 5 stanzas.
				synchronized (requestAckPredicates) {
					// Predicates the caller has already set are kept. The default is added only
					// when the set is empty.
					if (requestAckPredicates.isEmpty()) {
						requestAckPredicates.add(Predicate.forMessagesOrAfter5Stanzas());
					}
				}
			}

			for (Packet stanza : previouslyUnackedStanzas) {
				try {
					sendStanzaInternal(stanza);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// This is cleared whether or not the stream was resumed, so the already-connected and
		// already-logged-in checks apply again.
		disconnectedButResumeable = false;

		return smResumedSyncronously;
	}

	/**
	 * On Resumed, the server's handled count first removes the stanzas it already has. Only the
	 * rest are resent.
	 */
	public void handleResumed(StreamManagement.Resumed resumed)
			throws StreamManagementException.StreamManagementCounterError, IllegalStateException, InterruptedException {

		SMEnabled = true;
		// XEP-198 Stream Resumption. 5. If there are unacked stanzas, resend them
		processHandledCount(resumed.getHandledCount());
		List<Packet> stanzasToResend;

		// Draining first and then resending keeps resent stanzas from mixing with the old queue
		// contents. sendStanzaInternal does not add to the queue here.
		stanzasToResend = new ArrayList<Packet>(unacknowledgedStanzas.size());
		unacknowledgedStanzas.drainTo(stanzasToResend);

		for (Packet stanza : stanzasToResend) {
			sendStanzaInternal(stanza);
		}

		// If there where stanzas resent, then request a SM ack for them.
		if (!stanzasToResend.isEmpty()) {
			requestSmAcknowledgementInternal();
		}
		LOGGER.fine("Stream Management (XEP-198): Stream resumed");
	}

	private void dropSmState() {
		smSessionId = null;
		unacknowledgedStanzas = null;
		if (this.checksendout != null) {
			this.checksendout.reset();
		}
		this.checksendout = null;
	}

	public boolean isSmResumptionPossible() {
		// Check if we reconnected by trying to resume an earlier stream
		if (smSessionId == null) {
			return false;
		}
		// There was a previous connection with SM enabled, check if it makes sense to try to resume
		Long shutdownTimestamp = connection.getPacketWriter().shutdownTimestamp;
		if (shutdownTimestamp == null) {
			return true;
		}

		// if the connection was dropped without a stream change or stream error, try to resume the stream
		long current = System.currentTimeMillis();
		// With no limit from either side, this is Integer.MAX_VALUE * 1000L. The long
		// multiplication keeps it from overflowing.
		long max = getMaxSmResumptionTime() * 1000L; // Stream Management 'max' value
		// Example: shutdown at 1000 ms with a max of 60 s gives a window up to 61000 ms.
		if (current <= shutdownTimestamp + max) {
			return true;
		}
		return false;
	}

	public void processHandledCount(long handledCount) throws StreamManagementException.StreamManagementCounterError {
		// An answer came, so the 15-second watchdog stops until the next ack is awaited.
		// checksendout must be non-null here, or this throws.
		checksendout.handleAsknowledge();//响应了 不要检测了 等待下次要callback

		// This is the number of stanzas newly acknowledged since the last count. For example, a
		// handled count of 7 against a previous 4 means 3 stanzas are polled from the head of the
		// queue.
		long ackedStanzasCount = SMUtils.calculateDelta(handledCount, serverHandledStanzasCount);
		// The value is only a capacity hint, clamped so that the cast to int cannot overflow.
		final List<Packet> ackedStanzas = new ArrayList<Packet>(ackedStanzasCount <= Integer.MAX_VALUE ? (int) ackedStanzasCount : Integer.MAX_VALUE);
		for (long i = 0; i < ackedStanzasCount; i++) {
			Packet ackedStanza = unacknowledgedStanzas.poll();
			if (ackedStanza == null) {
				// The server acknowledged more stanzas than are queued, which means the counters
				// no longer match.
				throw new StreamManagementException.StreamManagementCounterError(handledCount, serverHandledStanzasCount, ackedStanzasCount,
						ackedStanzas);
			}
			ackedStanzas.add(ackedStanza);
		}

		boolean atLeastOneStanzaAcknowledgedListener = !stanzaAcknowledgedListeners.isEmpty();
		// Listeners run on another thread only when one could fire. Otherwise no task is queued
		// for each ack.
		boolean needsAsync = atLeastOneStanzaAcknowledgedListener;

		if (!needsAsync) {
			for (Packet ackedStanza : ackedStanzas) {
				String id = ackedStanza.getPacketID();
				if (id == null) {
					continue;
				}
				if (stanzaIdAcknowledgedListeners.containsKey(id)) {
					needsAsync = true;
					break;
				}
			}
		}

		if (needsAsync) {
			connection.asyncGo(new Runnable() {
				@Override
				public void run() {
					for (Packet ackedStanza : ackedStanzas) {
						for (PacketListener listener : stanzaAcknowledgedListeners) {
							try {
								listener.processPacket(ackedStanza);
							} catch (Exception e) {
								LOGGER.log(Level.FINER, "Received exception", e);
							}
						}

						String id = ackedStanza.getPacketID();
						if (TextUtils.isEmpty(id)) {
							continue;
						}
						// The listener is removed so that it fires at most once per id.
						PacketListener listener = stanzaIdAcknowledgedListeners.remove(id);
						if (listener != null) {
							try {
								listener.processPacket(ackedStanza);
							} catch (Exception e) {
								LOGGER.log(Level.FINER, "Received exception", e);
							}
						}
					}
				}
			});
		}

		// This is updated only after all polls succeed. If the counter error is thrown, the old
		// value is kept.
		serverHandledStanzasCount = handledCount;
	}

	public void sendStanzaInternal(Packet packet) throws IllegalStateException, InterruptedException {
		connection.getPacketWriter().sendPacket(packet);
		if (isSmEnabled()) {
			for (PacketFilter requestAckPredicate : requestAckPredicates) {
				if (requestAckPredicate.accept(packet)) {
					// Check if the predicate for request acks is matched. If so, then request an ack.
					requestSmAcknowledgementInternal();
					break;
				}
			}
		}
	}

	private void requestSmAcknowledgementInternal() throws IllegalStateException, InterruptedException {
		connection.getPacketWriter().sendPacket(StreamManagement.AckRequest.INSTANCE);
	}

	public boolean isSmAvailable() {
		return isSmAvailable;
	}

	public void sendSmAcknowledgementInternal() throws InterruptedException {
		SMPacketWriter writer = connection.getPacketWriter();
		if (writer != null) {
			writer.sendPacket(new StreamManagement.AckAnswer(clientHandledStanzasCount));
		}
	}

	public boolean isSmEnabled() {
		return SMEnabled;
	}

	public int getMaxSmResumptionTime() {
		// A non-positive value means that side set no limit. The result is the smaller of the two
		// limits, or Integer.MAX_VALUE if neither is set.
		int clientResumptionTime = (smClientMaxResumptionTime > 0) ? smClientMaxResumptionTime : Integer.MAX_VALUE;
		int serverResumptionTime = (smServerMaxResumptimTime > 0) ? smServerMaxResumptimTime : Integer.MAX_VALUE;

		return Math.min(clientResumptionTime, serverResumptionTime);
	}

	protected final ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
		return removeCallbacksService.schedule(runnable, delay, unit);
	}

	public void throwAlreadyConnectedExceptionIfAppropriate() throws XMPPException {
		if (connection.isConnected()) {
			// Being connected is an error only if the link cannot be resumed. A resumable
			// disconnect allows connecting again.
			if (disconnectedButResumeable == false) {
				throw new XMPPException();
			}
		}
	}

	public void throwNotConnectedExceptionIfAppropriate() throws XMPPException {
		SMPacketWriter packetWriter = connection.getPacketWriter();
		if (packetWriter == null) {
			throw new XMPPException();
		}
		// The writer reports false when it is done and the stream cannot be resumed.
		if (!packetWriter.throwNotConnectedExceptionIfDoneAndResumptionNotPossible()) {
			throw new XMPPException();
		}
	}

	public void throwAlreadyLoggedInExceptionIfAppropriate() throws XMPPException {
		if (connection.isAuthenticated()) {
			if (disconnectedButResumeable == false) {
				throw new XMPPException();
			}
		}
	}

	public void startSendCheckOut() {
		checksendout = new CheckSendTimeOut();
	}
}
