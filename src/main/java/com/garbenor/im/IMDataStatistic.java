/*
 * Counts the characters that pass through wrapped readers and writers, totalled per day and stored
 * through XDB. onCreateReaderWrapper and onCreateWriterWrapper hand out wrappers that forward each
 * call and report sizes to addReadBytes or addWriteBytes. Those look up the current day's record
 * in a one-entry cache, loading it from XDB or creating it, then raise the counter and call
 * requestSave for a delayed write on a background thread. Counter updates and saves on the single
 * shared instance all lock on the map.
 */
package com.garbenor.im;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.garbenor.core.IDObject;
import com.garbenor.core.db.XDB;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class IMDataStatistic extends IMDataPlugin{

	public static class IMData extends IDObject{
		
		private static final long serialVersionUID = 1L;
		
		private long readBytes;
		private long writeBytes;
		
		public IMData(String id) {
			super(id);
		}
		
		public long getReadBytes() {
			return readBytes;
		}
		
		public long getWriteBytes() {
			return writeBytes;
		}
	}
	
	private static IMDataStatistic instance = new IMDataStatistic();
	
	public static IMDataStatistic getInstance(){
		return instance;
	}
	
	private Handler mSaveHandler;
	private SimpleDateFormat mDf;
	/**
	 * Holds only the current day's record: it is cleared whenever a new day key is looked up, so
	 * at most one entry remains.
	 */
	private HashMap<String, IMData> mMapDayToIMData = new HashMap<String, IMDataStatistic.IMData>();
	
	private IMDataStatistic(){
		mDf = new SimpleDateFormat("yMMdd");
	}
	
	@Override
	public Reader onCreateReaderWrapper(Reader reader) {
		return new WrapperReader(reader);
	}

	@Override
	public Writer onCreateWriterWrapper(Writer writer) {
		return new WrapperWriter(writer);
	}
	
	private void addReadBytes(int bytes){
		String day = null;
		// SimpleDateFormat is not thread safe, so each format call is locked; the result is the
		// day key.
		synchronized (mDf) {
			day = mDf.format(new Date());
		}
		synchronized (mMapDayToIMData) {
			IMData data = mMapDayToIMData.get(day);
			if(data == null){
				// A miss means the day changed or nothing is cached yet, so the previous day's
				// record leaves the cache.
				mMapDayToIMData.clear();
				// Reading the stored record lets counts continue across restarts within the same
				// day; a zeroed record is used when none is stored.
				data = XDB.getInstance().readById(day, IMData.class,false);
				if(data == null){
					data = new IMData(day);
				}
				mMapDayToIMData.put(day, data);
			}
			// The amount added is what the reader wrapper reported, which is a number of chars.
			data.readBytes += bytes;
			requestSave(data);
		}
	}
	
	/**
	 * Works like addReadBytes but raises the write counter.
	 */
	private void addWriteBytes(int bytes){
		String day = null;
		synchronized (mDf) {
			day = mDf.format(new Date());
		}
		synchronized (mMapDayToIMData) {
			IMData data = mMapDayToIMData.get(day);
			if(data == null){
				mMapDayToIMData.clear();
				data = XDB.getInstance().readById(day, IMData.class,false);
				if(data == null){
					data = new IMData(day);
				}
				mMapDayToIMData.put(day, data);
			}
			data.writeBytes += bytes;
			requestSave(data);
		}
	}
	
	/**
	 * Lazily starts one background thread named imdata and debounces saves, so calls at 0 s and
	 * 1.5 s lead to a single write at 3.5 s.
	 */
	private void requestSave(IMData data){
		synchronized (mMapDayToIMData) {
			if(mSaveHandler == null){
				HandlerThread ht = new HandlerThread("imdata");
				ht.start();
				mSaveHandler = new Handler(ht.getLooper()){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if(msg.what == 1){
							IMData data = (IMData) msg.obj;
							// Locking the map keeps the counters from changing while XDB writes
							// the record.
							synchronized (mMapDayToIMData) {
								XDB.getInstance().updateOrInsert(data, false);
							}
						}
					}
				};
			}
		}
		// Cancelling the pending save first means only the latest record is written, 2000 ms after
		// activity stops.
		mSaveHandler.removeMessages(1);
		mSaveHandler.sendMessageDelayed(mSaveHandler.obtainMessage(1,data), 2000);
	}
	
	private class WrapperReader extends Reader{

		private Reader mWrapper;
		
		public WrapperReader(Reader r) {
			mWrapper = r;
		}

		@Override
		public void close() throws IOException {
			mWrapper.close();
		}

		@Override
		public int read(char[] buffer, int offset, int count) throws IOException {
			int size = mWrapper.read(buffer, offset, count);
			// -1 marks end of stream and must not be counted
			if(size > 0){
				addReadBytes(size);
			}
			return size;
		}
	}
	
	private class WrapperWriter extends Writer{

		private Writer mWrapper;
		
		public WrapperWriter(Writer wrapper) {
			mWrapper = wrapper;
		}

		@Override
		public void close() throws IOException {
			mWrapper.close();
		}

		@Override
		public void flush() throws IOException {
			mWrapper.flush();
		}

		@Override
		public void write(char[] buffer, int offset, int count)
				throws IOException {
			mWrapper.write(buffer, offset, count);
			// The chars are counted only after the delegate write returns; if it throws, nothing
			// is added.
			addWriteBytes(count);
		}
		
	}

}
