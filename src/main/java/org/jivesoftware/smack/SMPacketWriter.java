/*
 * Sends packets over the connection's Writer using its own daemon thread. sendPacket runs
 * interceptors, puts the packet on a bounded queue of 500 and fires sending listeners.
 * writePackets opens the stream, then takes packets one by one. It tracks Messages in the stream
 * manager's unacknowledged queue, then writes and flushes each packet while holding the writer's
 * lock. The keep-alive code shares that lock and lastActive, and pings only after the stream has
 * been idle. shutdown() stops both loops. The writer thread then either flushes the queue and
 * closes the stream, or keeps unsent Messages for resumption. Expected order: constructor (which
 * runs init), startup, then startKeepAliveProcess.
 */
package org.jivesoftware.smack;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.sm.ArrayBlockingQueueWithShutdown;
import org.jivesoftware.smack.sm.StreamManagementer;
import org.jivesoftware.smack.sm.packet.StreamManagement;

/**
 * Writes packets to a XMPP server. Packets are sent using a dedicated thread.
 */
public class SMPacketWriter {

	/**
	 * 发送队列
	 */
	public final ArrayBlockingQueueWithShutdown<Packet> queue;

	/**
	 * A non-null value makes done() true; shutdown sets it and init resets it.
	 */
	public volatile Long shutdownTimestamp = null;

	/**
	 * Smack 连接
	 */
	private SMXMPPConnection connection;

	/**
	 * 发送队列的大小
	 */
	public static final int QUEUE_SIZE = 500;
	/**
	 * 管理对象
	 */
	private StreamManagementer streamManager;

	/**
	 * 发送线程
	 */
	private Thread writerThread;
	/**
	 * The keep-alive loops compare this field with their own thread and stop once it is replaced.
	 */
	public Thread keepAliveThread;

	/**
	 * Read after the write loop ends to choose between a graceful stream close and keeping
	 * messages for resumption.
	 */
	private volatile boolean instantShutdown;

	/**
	 * 构造函数
	 * 
	 * @param connection
	 */
	protected SMPacketWriter(final SMXMPPConnection connection,
			final StreamManagementer streamManager) {
		this.queue = new ArrayBlockingQueueWithShutdown<Packet>(QUEUE_SIZE,
				true);
		this.connection = connection;
		this.streamManager = streamManager;
		init();
	}

	/**
	 * Initializes the writer in order to be used.
	 */
	protected void init() {
		// Rebinds to the connection's current writer and clears the done state, so init must run
		// before the writer thread starts.
		this.writer = connection.writer;
		shutdownTimestamp = null;

		// Messages left queued from an earlier session move into the unacknowledged queue; other
		// queued packets are discarded.
		if (streamManager.unacknowledgedStanzas != null) {
			// 获取队列里的消息
			drainWriterQueueToUnacknowledgedStanzas();
		}
		queue.start();
		// 写线程
		writerThread = new Thread() {
			public void run() {
				// The thread passes itself so writePackets stops if init later replaces
				// writerThread.
				writePackets(this);
			}
		};
		writerThread.setName("Smack Packet Writer ("
				+ connection.connectionCounterValue + ")");
		writerThread.setDaemon(true);
	}

	public boolean done() {
		return shutdownTimestamp != null;
	}

	/**
	 * 是否还可以发送
	 * 
	 * @return 未关闭或可以恢复流时返回 true
	 */
	public boolean throwNotConnectedExceptionIfDoneAndResumptionNotPossible() {

		// Never throws; returns false only when the writer is done and stream resumption is not
		// possible.
		return !done() || streamManager.isSmResumptionPossible();
	}

	public void sendPacket(Packet packet) {
		// In that case the packet is dropped without notice.
		if (!throwNotConnectedExceptionIfDoneAndResumptionNotPossible()) {
			return;
		}

		connection.firePacketInterceptors(packet);
		try {
			// Blocks while 500 packets are waiting; if interrupted, the interceptors have already
			// run but the packet is not queued and no sending listeners fire.
			queue.put(packet);
		} catch (InterruptedException e) {
			return;
		}
		connection.firePacketSendingListeners(packet);
	}

	/**
	 * Starts the packet writer thread.
	 */
	public void startup() {
		writerThread.start();
	}

	/**
	 * Starts the keep alive thread if the keep alive interval is greater
	 * than 0.
	 */
	void startKeepAliveProcess() {
		int keepAliveInterval = SmackConfiguration.getKeepAliveInterval();
		// An interval of zero or less disables the keep-alive thread.
		if (keepAliveInterval > 0) {
			KeepAliveTask task = new KeepAliveTask(keepAliveInterval);
			keepAliveThread = new Thread(task);
			task.setThread(keepAliveThread);

			keepAliveThread.setDaemon(true);
			keepAliveThread.setName("Smack Keep Alive ("
					+ connection.connectionCounterValue + ")");
			keepAliveThread.start();
		}
	}

	public Writer writer;

	/**
	 * Sets the Writer to use.
	 * 
	 * @param writer
	 *            Writer to use.
	 */
	void setWriter(Writer writer) {
		this.writer = writer;
	}

	public void shutdown(boolean instant) {
		instantShutdown = instant;
		shutdownTimestamp = System.currentTimeMillis();
		queue.shutdown();
	}

	void cleanup() {
		connection.interceptors.clear();
		connection.sendListeners.clear();
	}

	private Packet nextPacket() {
		Packet packet = null;
		// Wait until there's a packet or we're done.
		try {
			// On an interrupt while the queue is still open, packet stays null and the loop
			// retries.
			packet = queue.take();
		} catch (InterruptedException ie) {
			if (queue.isShutdown()) {
				return null;
			}
		}
		return packet;
	}

	/**
	 * Writes queued packets until the writer is shut down.
	 */
	private void writePackets(Thread thisThread) {
		try {
			openStream();
			// Write out packets from the queue.
			while ((!done()) && (writerThread == thisThread)) {
				Packet packet = nextPacket();
				if (packet == null) {
					continue;
				}

				DebugLog.write("writePackets:" + packet.toXML());

				Message message = null;
				if (packet instanceof Message) {
					message = (Message) packet;
				} else if (packet instanceof StreamManagement.Enable) {
					// A new Enable starts a fresh unacknowledged queue with capacity 500.
					streamManager.unacknowledgedStanzas = new ArrayBlockingQueue<>(
							SMPacketWriter.QUEUE_SIZE);
					streamManager.startSendCheckOut();
				}

				if (streamManager.unacknowledgedStanzas != null
						&& message != null) {
					// The size is compared with 250.0, so an ack request is written exactly when
					// 250 messages are pending, just before the 251st is added.
					if (streamManager.unacknowledgedStanzas.size() == SMPacketWriter.QUEUE_SIZE / 2.0) {
						synchronized (writer) {
							writer.write(StreamManagement.AckRequest.INSTANCE.toXML().toString());
							writer.flush();
						}
					}
					try {
						streamManager.unacknowledgedStanzas.put(message);
						streamManager.checksendout.waiteAsknowledge();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}

				// Write the stanza.
				synchronized (writer) {
					writer.write(packet.toXML());
					// Flush output, including non-blocking sockets.
					writer.flush();
					// Each write resets the idle clock used by the keep-alive checks.
					lastActive = System.currentTimeMillis();
				}
			}
			// Send the stanza(s) that remain in the queue.
			if (!instantShutdown) {
				try {
					// Remaining packets are written under one lock hold and flushed once.
					synchronized (writer) {
						while (!queue.isEmpty()) {
							Packet packet = queue.remove();
							writer.write(packet.toXML());
						}
						writer.flush();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				queue.clear();
				// Close the stream.
				try {
					// The closing tag and close() are attempted even if draining failed.
					writer.write("</stream:stream>");
					writer.flush();
				} catch (Exception e) {
				} finally {
					try {
						writer.close();
					} catch (Exception e) {
					}
				}
			} else if (instantShutdown && streamManager.isSmEnabled()) {
				// keep unsent messages so they can be resent after resumption
				drainWriterQueueToUnacknowledgedStanzas();
			}

		} catch (IOException ioe) {
			// IO errors that happen after shutdown has begun are not reported as connection
			// errors.
			if (!done() && !queue.isShutdown()) {
				SMPacketReader packetReader = connection.getPacketReader();
				if (packetReader != null) {
					packetReader.notifyConnectionError(ioe);
				}
			}
		}
	}

	/**
	 * Sends the opening stream header.
	 */
	void openStream() throws IOException {
		String serviceName = connection.getServiceName();
		StringBuilder sb = new StringBuilder();
		sb.append("<stream:stream").append(" to=\"").append(serviceName)
				.append("\"").append(" xmlns=\"jabber:client\"")
				.append(" xmlns:stream=\"http://etherx.jabber.org/streams\"")
				.append(" xml:lang=\"en\"").append(" version=\"1.0\">");

		writer.write(sb.toString());
		writer.flush();
	}

	private void drainWriterQueueToUnacknowledgedStanzas() {
		List<Packet> packetsDrained = new ArrayList<Packet>(queue.size());
		// drainTo empties the queue; only Messages are kept.
		queue.drainTo(packetsDrained);
		for (Packet packet : packetsDrained) {
			if (packet instanceof Message) {
				streamManager.unacknowledgedStanzas.add((Message) packet);
			}
		}
	}

	public volatile long lastActive = System.currentTimeMillis();

	/**
	 * 保持链接线程
	 */
	private class KeepAliveTask implements Runnable {

		private int delay;
		private Thread thread;

		public KeepAliveTask(int delay) {
			this.delay = delay;
		}

		protected void setThread(Thread thread) {
			this.thread = thread;
		}

		public void run() {
			DebugLog.write("keepAliveThread start");
			try {
				// The first check happens 15 seconds after the thread starts.
				Thread.sleep(15 * 1000);
			} catch (InterruptedException ie) {
			}
			while (!done() && keepAliveThread == thread) {
				// Polls every tenth of delay, with a floor of 3000 ms: 60000 gives 6000, and 20000
				// gives 2000, which is raised to 3000.
				long sleepTime = delay / 10;
				if (sleepTime < 3 * 1000) {
					sleepTime = 3 * 1000;
				}
				synchronized (writer) {
					// A ping is written only after delay ms with no write; because it is done
					// under the writer's lock, it cannot interleave with a stanza.
					if (System.currentTimeMillis() - lastActive >= delay) {
						try {
							writer.write("<p/>");
							writer.flush();
							DebugLog.write("writePackets:<p/>");

							lastActive = System.currentTimeMillis();
						} catch (Exception e) {
						}
					}
					DebugLog.write("keepAliveThread sleepTime:" + sleepTime);
				}
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException ie) {
				}
			}

			DebugLog.write("keepAliveThread end");
		}
	}

}
