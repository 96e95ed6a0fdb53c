package com.garbenor.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs events by code. A code has at most one runner (OnEventRunner) and any number of
 * listeners (OnEventListener). pushEvent runs the runner on a worker thread, runEvent on the
 * calling thread; when the runner is done every listener of the code is told. An event whose code
 * has no runner is a plain notice and counts as successful.
 */
public class EventManager {

	public static interface OnEventListener{
		public void onEventRunEnd(Event event);
	}
	
	public static interface OnEventRunner{
		public void onEventRun(Event event) throws Exception;
	}
	
	private final HashMap<String, OnEventRunner> mMapCodeToRunner = new HashMap<String, OnEventRunner>();
	
	private final HashMap<String, List<OnEventListener>> mMapCodeToListeners = new HashMap<String, List<OnEventListener>>();
	
	private final List<Event> mRunningEvents = new ArrayList<Event>();
	
	/**
	 * Cached pool: each pushed event gets an idle or new thread, with no bound on how many run at
	 * once.
	 */
	private final ExecutorService mExecutor = Executors.newCachedThreadPool(new XThreadFactory("EventThread"));
	
	public void registerEventRunner(int eventCode,OnEventRunner runner){
		registerEventRunner(String.valueOf(eventCode), runner);
	}
	
	/**
	 * A later runner for the same code replaces the earlier one.
	 */
	public void registerEventRunner(String eventCode,OnEventRunner runner){
		synchronized (mMapCodeToRunner) {
			mMapCodeToRunner.put(eventCode, runner);
		}
	}
	
	public void removeEventRunner(int eventCode,OnEventRunner runner){
		removeEventRunner(String.valueOf(eventCode), runner);
	}
	
	/**
	 * Removes the runner only if it is still the one registered for the code.
	 */
	public void removeEventRunner(String eventCode,OnEventRunner runner){
		synchronized (mMapCodeToRunner) {
			// Identity check, so an old runner removing itself does not drop one registered later
			// for the code.
			if(mMapCodeToRunner.get(eventCode) == runner){
				mMapCodeToRunner.remove(eventCode);
			}
		}
	}
	
	public void addEventListener(int eventCode,OnEventListener listener){
		addEventListener(String.valueOf(eventCode), listener);
	}
	
	/**
	 * A listener added twice for a code is told once.
	 */
	public void addEventListener(String eventCode,OnEventListener listener){
		synchronized (mMapCodeToListeners) {
			List<OnEventListener> listeners = mMapCodeToListeners.get(eventCode);
			if(listeners == null){
				listeners = new ArrayList<OnEventListener>();
				mMapCodeToListeners.put(eventCode, listeners);
			}
			if(!listeners.contains(listener)){
				listeners.add(listener);
			}
		}
	}
	
	public void removeEventListener(int eventCode,OnEventListener listener){
		removeEventListener(String.valueOf(eventCode), listener);
	}
	
	public void removeEventListener(String eventCode,OnEventListener listener){
		synchronized (mMapCodeToListeners) {
			List<OnEventListener> listeners = mMapCodeToListeners.get(eventCode);
			if(listeners != null){
				listeners.remove(listener);
				// Empty lists are dropped so a code with no listeners leaves no entry.
				if(listeners.isEmpty()){
					mMapCodeToListeners.remove(eventCode);
				}
			}
		}
	}
	
	public Event pushEvent(int eventCode,Object... params){
		return pushEventEx(new Event(eventCode, params), null);
	}
	
	public Event pushEvent(String eventCode,Object... params){
		return pushEventEx(new Event(eventCode, params), null);
	}
	
	/**
	 * The listener is told about this one event only, besides the listeners of the code.
	 */
	public Event pushEventEx(int eventCode,OnEventListener listener,Object... params){
		return pushEventEx(new Event(eventCode, params), listener);
	}
	
	public Event pushEventEx(String eventCode,OnEventListener listener,Object... params){
		return pushEventEx(new Event(eventCode, params), listener);
	}
	
	public Event pushEventCheckRunning(String eventCode,Object... params){
		// If an event of the same code with equal params is running, that event is returned and
		// nothing new starts.
		Event running = getRuningEvent(eventCode, params);
		if(running != null){
			return running;
		}
		return pushEvent(eventCode, params);
	}
	
	private Event pushEventEx(final Event event,final OnEventListener listener){
		// Marked running before it is queued, so isEventRunning sees it as soon as pushEvent
		// returns.
		addRunningEvent(event);
		startEvent(new Runnable() {
			@Override
			public void run() {
				// Listeners are told after execute has taken the event off the running list.
				execute(event);
				notifyEventRunEnd(event, listener);
			}
		});
		return event;
	}
	
	/**
	 * Hands a pushed event to a worker thread; its runner is looked up there.
	 */
	protected void startEvent(Runnable run){
		mExecutor.execute(run);
	}
	
	/**
	 * Runs on the calling thread and returns when the runner is done; the listeners are told as
	 * with pushEvent.
	 */
	public Event runEvent(int eventCode,Object... params){
		return runEvent(new Event(eventCode, params));
	}
	
	public Event runEvent(String eventCode,Object... params){
		return runEvent(new Event(eventCode, params));
	}
	
	/**
	 * Runs an event on behalf of another one: cancelling the delegate event cancels this one, and
	 * this one's progress is shown as the delegate's.
	 */
	public Event runEventEx(int eventCode,EventDelegateCanceller canceller,EventProgressDelegate progress,Object... params){
		return runEventEx(String.valueOf(eventCode), canceller, progress, params);
	}
	
	public Event runEventEx(String eventCode,EventDelegateCanceller canceller,EventProgressDelegate progress,Object... params){
		Event event = new Event(eventCode, params);
		if(canceller != null){
			// Linked before the run, so a cancel or progress of the delegate during the run
			// reaches this event.
			canceller.setExecuteEvent(event);
		}
		if(progress != null){
			progress.setExecuteEvent(event);
		}
		return runEvent(event);
	}
	
	private Event runEvent(Event event){
		addRunningEvent(event);
		execute(event);
		notifyEventRunEnd(event, null);
		return event;
	}
	
	private void execute(Event event){
		OnEventRunner runner;
		synchronized (mMapCodeToRunner) {
			runner = mMapCodeToRunner.get(event.getStringCode());
		}
		try{
			// With no runner, the event is a plain notice and counts as successful. A runner must
			// call setSuccess(true) itself, because returning normally leaves success false by
			// default.
			if(runner == null){
				event.setSuccess(true);
			}else if(!event.isCancel()){
				runner.onEventRun(event);
			}
		}catch(Exception e){
			event.setSuccess(false);
			event.setFailException(e);
		}finally{
			// In finally so a throwing runner still leaves the running list.
			synchronized (mRunningEvents) {
				mRunningEvents.remove(event);
			}
		}
	}
	
	private void addRunningEvent(Event event){
		synchronized (mRunningEvents) {
			mRunningEvents.add(event);
		}
	}
	
	/**
	 * Tells the given listener, then the event's own listeners, then the listeners of the code. This class does it on the calling
	 * thread; AndroidEventManager moves it to the main thread.
	 */
	protected void notifyEventRunEnd(Event event,OnEventListener listener){
		if(listener != null){
			listener.onEventRunEnd(event);
		}
		for(OnEventListener l : event.getEventListeners()){
			// The pushed listener is skipped here and below, so it is told only once even if also
			// registered.
			if(l != listener){
				l.onEventRunEnd(event);
			}
		}
		List<OnEventListener> listeners;
		synchronized (mMapCodeToListeners) {
			List<OnEventListener> registered = mMapCodeToListeners.get(event.getStringCode());
			if(registered == null){
				return;
			}
			// Copied under the lock so listeners may remove themselves while being told.
			listeners = new ArrayList<OnEventListener>(registered);
		}
		for(OnEventListener l : listeners){
			if(l != listener){
				l.onEventRunEnd(event);
			}
		}
	}
	
	public boolean isEventRunning(int eventCode,Object... params){
		return getRuningEvent(String.valueOf(eventCode), params) != null;
	}
	
	/**
	 * True when an event of the code runs with exactly these params.
	 */
	public boolean isEventRunning(String eventCode,Object... params){
		return getRuningEvent(eventCode, params) != null;
	}
	
	/**
	 * True when an event of the code runs whose params begin with the given ones; with none given,
	 * any event of the code.
	 */
	public boolean hasEventRunning(String eventCode,Object... params){
		synchronized (mRunningEvents) {
			for(Event e : mRunningEvents){
				if(e.isStartWith(eventCode, params)){
					return true;
				}
			}
		}
		return false;
	}
	
	public Event getRuningEvent(int eventCode,Object... params){
		return getRuningEvent(String.valueOf(eventCode), params);
	}
	
	public Event getRuningEvent(String eventCode,Object... params){
		synchronized (mRunningEvents) {
			for(Event e : mRunningEvents){
				if(e.isSame(eventCode, params)){
					return e;
				}
			}
		}
		return null;
	}
	
	public void cancelRunningEvent(int eventCode){
		cancelRunningEvent(String.valueOf(eventCode));
	}
	
	/**
	 * Cancels every running event of the code.
	 */
	public void cancelRunningEvent(String eventCode){
		// Collected under the lock and cancelled outside it, so cancellers never run while holding
		// the running-list lock.
		List<Event> events = new ArrayList<Event>();
		synchronized (mRunningEvents) {
			for(Event e : mRunningEvents){
				if(e.isEventCode(eventCode)){
					events.add(e);
				}
			}
		}
		for(Event e : events){
			e.cancel();
		}
	}
	
	public void cancelEvent(Event event){
		if(event != null){
			event.cancel();
		}
	}
}
