package com.garbenor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.garbenor.socialgov.AppTestSupport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's event manager, which every server call and screen update goes through: runners off the main thread,
 * listeners on it, cancel through the canceller.
 */
@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

	private final AndroidEventManager em = AndroidEventManager.getInstance();

	@Test
	public void runnerWorksOnAWorkerAndListenersHearOnTheMainThread() {
		final AtomicReference<Thread> runnerThread = new AtomicReference<>();
		em.registerEventRunner("rules.sum", event -> {
			runnerThread.set(Thread.currentThread());
			event.addReturnParam((Integer) event.getParamAtIndex(0) + (Integer) event.getParamAtIndex(1));
			event.setSuccess(true);
		});
		final AtomicReference<Thread> listenerThread = new AtomicReference<>();
		em.addEventListener("rules.sum", event -> listenerThread.set(Thread.currentThread()));

		Event e = AppTestSupport.runEvent("rules.sum", 2, 3);
		assertTrue(e.isSuccess());
		assertEquals(Integer.valueOf(5), e.getReturnParamAtIndex(0));
		assertNotSame(Looper.getMainLooper().getThread(), runnerThread.get());
		assertSame(Looper.getMainLooper().getThread(), listenerThread.get());

		assertTrue("an event without runner is a notice and succeeds", AppTestSupport.runEvent("rules.notice").isSuccess());

		em.registerEventRunner("rules.fail", event -> {
			throw new StringIdException(R.string.toast_server_error);
		});
		Event failed = AppTestSupport.runEvent("rules.fail");
		assertFalse(failed.isSuccess());
		assertEquals(R.string.toast_server_error, ((StringIdException) failed.getFailException()).getStringId());
	}

	@Test
	public void cancellingARunningEventStopsItsWork() throws Exception {
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch stopped = new CountDownLatch(1);
		em.registerEventRunner("rules.long", event -> {
			event.setCanceller(e -> stopped.countDown());
			started.countDown();
			if (!stopped.await(10, TimeUnit.SECONDS)) {
				event.setSuccess(true);
			}
		});
		final AtomicReference<Event> done = new AtomicReference<>();
		Event e = em.pushEventEx("rules.long", done::set, "x");
		assertTrue(AppTestSupport.waitUntil(() -> started.getCount() == 0, 10000));
		assertTrue(em.isEventRunning("rules.long", "x"));
		assertSame("the running event is reused", e, em.pushEventCheckRunning("rules.long", "x"));

		em.cancelRunningEvent("rules.long");
		assertTrue(AppTestSupport.waitUntil(() -> done.get() != null, 10000));
		assertTrue(e.isCancel());
		assertFalse(e.isSuccess());
		assertFalse(em.hasEventRunning("rules.long"));
	}
}
