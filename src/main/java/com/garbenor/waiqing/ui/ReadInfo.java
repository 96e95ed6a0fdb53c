/*
 * Persisted record, keyed by id, that holds the highest id already read; any id at or below it
 * counts as read.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.IDObject;
import com.garbenor.core.db.XDBAnnotation;
import com.garbenor.core.db.XDBImplementation;

@XDBImplementation(extField=true)
public class ReadInfo extends IDObject{

	private static final long serialVersionUID = 1L;
	
	@XDBAnnotation(extField=true)
	public long mReadedId;
	
	public long mReadedStarId;
	
	public ReadInfo(String id,long readedId) {
		super(id);
		mReadedId = readedId;
	}
	
	public ReadInfo(String id) {
		super(id);
	}
	
	public long getReadedId(){
		return mReadedId;
	}

	public boolean hasRead(long info){
		return hasRead(info, getReadedId());
	}
	
	/**
	 * This is a plain comparison, so ids must grow over time; e.g. with readId 10, info 10 and 7
	 * are read and 11 is not.
	 */
	public static boolean hasRead(long info,long readId){
		return info <= readId;
	}
}
