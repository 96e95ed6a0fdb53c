package org.jivesoftware.smack.sm;

import java.util.ArrayDeque;
import java.util.Collection;

/**
 * Bounded FIFO queue whose blocking calls end with an InterruptedException once the queue is shut
 * down, so a writer thread waiting in take() wakes up when its connection closes.
 */
public class ArrayBlockingQueueWithShutdown<E> {

	private final ArrayDeque<E> mItems;
	private final int mCapacity;
	/**
	 * The flag starts false, so the queue is usable right after construction.
	 */
	private boolean mShutdown;

	/**
	 * @param fair kept for the callers' form; waiting threads are woken together.
	 */
	public ArrayBlockingQueueWithShutdown(int capacity, boolean fair) {
		mCapacity = capacity;
		mItems = new ArrayDeque<E>(capacity);
	}

	public synchronized void put(E e) throws InterruptedException {
		while (!mShutdown && mItems.size() >= mCapacity) {
			// The loop also ends on shutdown, and it re-checks after spurious wakeups.
			wait();
		}
		if (mShutdown) {
			// Once shut down, put fails even when there is room.
			throw new InterruptedException("queue is shut down");
		}
		mItems.add(e);
		notifyAll();
	}

	public synchronized E take() throws InterruptedException {
		while (!mShutdown && mItems.isEmpty()) {
			wait();
		}
		// Take fails after shutdown even if items remain; drainTo still returns them.
		if (mShutdown) {
			throw new InterruptedException("queue is shut down");
		}
		E e = mItems.poll();
		// This wakes putters waiting for room.
		notifyAll();
		return e;
	}

	public synchronized E remove() {
		// On an empty queue this throws NoSuchElementException and does not block.
		E e = mItems.remove();
		notifyAll();
		return e;
	}

	public synchronized int drainTo(Collection<? super E> c) {
		int count = mItems.size();
		c.addAll(mItems);
		mItems.clear();
		notifyAll();
		return count;
	}

	public synchronized void clear() {
		mItems.clear();
		notifyAll();
	}

	public synchronized boolean isEmpty() {
		return mItems.isEmpty();
	}

	public synchronized int size() {
		return mItems.size();
	}

	public synchronized void start() {
		// Reopening keeps any items still queued.
		mShutdown = false;
	}

	public synchronized void shutdown() {
		mShutdown = true;
		notifyAll();
	}

	public synchronized boolean isShutdown() {
		return mShutdown;
	}
}
