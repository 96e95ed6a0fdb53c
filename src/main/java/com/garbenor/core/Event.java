package com.garbenor.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One run of an event code: the params it was pushed with, the values its runner returns, whether
 * it succeeded and, if not, why. Int codes are the same event as their decimal string, so
 * pushing 12 reaches listeners registered for "12".
 */
public class Event {

	private final String mStringCode;
	private final int mEventCode;
	private final Object[] mParams;
	
	private final List<Object> mReturnParams = new ArrayList<Object>();
	
	private boolean mSuccess;
	private Exception mFailException;
	
	/**
	 * volatile because isCancel reads it without the lock that cancel() writes it under, often
	 * from another thread.
	 */
	private volatile boolean mCancel;
	private EventCanceller mCanceller;
	
	private List<OnEventProgressListener> mProgressListeners;
	
	private Map<String, Object> mTags;
	
	private Map<String, Object> mMapReturnParams;
	
	private List<EventManager.OnEventListener> mEventListeners;

	public Event(int eventCode,Object[] params){
		mEventCode = eventCode;
		// An int code keeps its decimal string so it matches listeners registered by string.
		mStringCode = String.valueOf(eventCode);
		mParams = params;
	}
	
	public Event(String eventCode,Object[] params){
		mStringCode = eventCode;
		mEventCode = parseCode(eventCode);
		mParams = params;
	}
	
	private static int parseCode(String code){
		// Only strings of 1 to 9 digits are parsed, so the value always fits in an int. "12" gives
		// 12, while "-1", "1a" or a ten-digit string gives 0.
		if(code != null && code.length() > 0 && code.length() < 10){
			for(int i = 0;i < code.length();++i){
				char c = code.charAt(i);
				if(c < '0' || c > '9'){
					return 0;
				}
			}
			return Integer.parseInt(code);
		}
		return 0;
	}
	
	/**
	 * 0 for a code that is not a number.
	 */
	public int getEventCode(){
		return mEventCode;
	}
	
	public String getStringCode(){
		return mStringCode;
	}
	
	public boolean isEventCode(String code){
		return mStringCode.equals(code);
	}
	
	/**
	 * Never null; an event pushed without params has an empty array.
	 */
	public Object[] getParams(){
		// A new empty array on each call when the event has no params.
		return mParams == null ? new Object[0] : mParams;
	}
	
	/**
	 * Null when the index is past the params.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getParamAtIndex(int index){
		if(mParams != null && index >= 0 && index < mParams.length){
			return (T)mParams[index];
		}
		return null;
	}
	
	/**
	 * The first param that is an instance of the class, or null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findParam(Class<T> cls){
		if(mParams != null){
			for(Object o : mParams){
				if(cls.isInstance(o)){
					return (T)o;
				}
			}
		}
		return null;
	}
	
	public void addReturnParam(Object o){
		synchronized (mReturnParams) {
			mReturnParams.add(o);
		}
	}
	
	public void clearReturnParam(){
		synchronized (mReturnParams) {
			mReturnParams.clear();
		}
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getReturnParamAtIndex(int index){
		synchronized (mReturnParams) {
			if(index >= 0 && index < mReturnParams.size()){
				return (T)mReturnParams.get(index);
			}
		}
		return null;
	}
	
	/**
	 * The first return value that is an instance of the class, or null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findReturnParam(Class<T> cls){
		synchronized (mReturnParams) {
			for(Object o : mReturnParams){
				if(cls.isInstance(o)){
					return (T)o;
				}
			}
		}
		return null;
	}
	
	/**
	 * A return value kept under a name, e.g. "http_return_json" for the server's answer.
	 */
	public synchronized void addMapReturnParam(String key,Object value){
		if(mMapReturnParams == null){
			mMapReturnParams = new HashMap<String, Object>();
		}
		mMapReturnParams.put(key, value);
	}
	
	public synchronized Object getMapReturnParam(String key){
		return mMapReturnParams == null ? null : mMapReturnParams.get(key);
	}
	
	public void setSuccess(boolean success){
		mSuccess = success;
	}
	
	public boolean isSuccess(){
		return mSuccess;
	}
	
	public void setFailException(Exception e){
		mFailException = e;
	}
	
	public Exception getFailException(){
		return mFailException;
	}
	
	/**
	 * The message of the exception the event failed with, or null.
	 */
	public String getFailMessage(){
		return mFailException == null ? null : mFailException.getMessage();
	}
	
	public void setCanceller(EventCanceller canceller){
		mCanceller = canceller;
		// A canceller set after cancel() is called at once, so work started after the cancel still
		// gets stopped.
		if(mCancel && canceller != null){
			canceller.cancelEvent(this);
		}
	}
	
	/**
	 * Marks the event cancelled and lets its canceller stop the work. A second call does nothing.
	 */
	public void cancel(){
		EventCanceller canceller;
		synchronized (this) {
			if(mCancel){
				return;
			}
			mCancel = true;
			canceller = mCanceller;
		}
		if(canceller != null){
			canceller.cancelEvent(this);
		}
	}
	
	public boolean isCancel(){
		return mCancel;
	}
	
	public void addProgressListener(OnEventProgressListener l){
		synchronized (this) {
			if(mProgressListeners == null){
				mProgressListeners = new ArrayList<OnEventProgressListener>();
			}
			mProgressListeners.add(l);
		}
	}
	
	public void setProgress(int progress){
		List<OnEventProgressListener> listeners;
		synchronized (this) {
			if(mProgressListeners == null){
				return;
			}
			// Copied under the lock and called outside it, so a listener may add listeners while
			// being told.
			listeners = new ArrayList<OnEventProgressListener>(mProgressListeners);
		}
		for(OnEventProgressListener l : listeners){
			l.onEventProgress(this, progress);
		}
	}
	
	/**
	 * Told when this event ends, after the listener it was pushed with.
	 */
	public synchronized void addEventListener(EventManager.OnEventListener l){
		if(mEventListeners == null){
			mEventListeners = new ArrayList<EventManager.OnEventListener>();
		}
		if(!mEventListeners.contains(l)){
			mEventListeners.add(l);
		}
	}
	
	/**
	 * Puts the listener at the index among the event's own listeners; 0 makes it the first told.
	 */
	public synchronized void addEventListener(int index,EventManager.OnEventListener l){
		if(mEventListeners == null){
			mEventListeners = new ArrayList<EventManager.OnEventListener>();
		}
		// Removed first so the listener moves instead of appearing twice. An index past the end
		// appends, and a negative one throws.
		mEventListeners.remove(l);
		mEventListeners.add(Math.min(index, mEventListeners.size()), l);
	}
	
	public synchronized void removeEventListener(EventManager.OnEventListener l){
		if(mEventListeners != null){
			mEventListeners.remove(l);
		}
	}
	
	synchronized List<EventManager.OnEventListener> getEventListeners(){
		// A copy, so listeners can be added or removed while it is being walked.
		return mEventListeners == null ? new ArrayList<EventManager.OnEventListener>() : new ArrayList<EventManager.OnEventListener>(mEventListeners);
	}
	
	public synchronized void addTag(String key,Object value){
		if(mTags == null){
			mTags = new HashMap<String, Object>();
		}
		mTags.put(key, value);
	}
	
	public synchronized Object getTag(String key){
		return mTags == null ? null : mTags.get(key);
	}
	
	/**
	 * Same code and equal params, used to find an event that is already running.
	 */
	boolean isSame(String code,Object[] params){
		// Null params count as an empty array. Arrays.equals compares element by element with
		// equals.
		return mStringCode.equals(code) && Arrays.equals(getParams(), params == null ? new Object[0] : params);
	}
	
	/**
	 * Same code and params that begin with the given ones.
	 */
	boolean isStartWith(String code,Object[] params){
		if(!mStringCode.equals(code)){
			return false;
		}
		// Null params match any event of the code, and so does an empty array.
		if(params == null){
			return true;
		}
		Object[] own = getParams();
		if(params.length > own.length){
			return false;
		}
		for(int i = 0;i < params.length;++i){
			Object p = params[i];
			// Element-wise equals, where null matches only null.
			if(p == null ? own[i] != null : !p.equals(own[i])){
				return false;
			}
		}
		return true;
	}
}
