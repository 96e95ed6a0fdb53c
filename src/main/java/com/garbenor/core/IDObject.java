package com.garbenor.core;

import java.io.Serializable;

/**
 * An object known by a string id; two objects of the same class with the same id are equal.
 */
public class IDObject implements IDProtocol,Serializable{
	private static final long serialVersionUID = 1L;
	
	protected String mId;
	
	public IDObject(String id){
		mId = id;
	}
	
	@Override
	public String getId(){
		return mId;
	}
	
	public void setId(String id){
		mId = id;
	}

	@Override
	public boolean equals(Object o) {
		if(o == this){
			return true;
		}
		// Exact class comparison, so a subclass object with the same id is not equal, and equals
		// stays symmetric.
		if(o == null || o.getClass() != getClass()){
			return false;
		}
		String id = ((IDObject)o).mId;
		return mId == null ? id == null : mId.equals(id);
	}
	
	@Override
	public int hashCode() {
		// Matches equals: every object with a null id hashes to 0.
		return mId == null ? 0 : mId.hashCode();
	}
}
