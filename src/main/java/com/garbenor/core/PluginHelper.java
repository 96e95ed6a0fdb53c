package com.garbenor.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps managers in the order they were added and hands out those of one type.
 */
public class PluginHelper<T> {
	
	private final List<T> mManagers = new ArrayList<T>();
	
	/**
	 * A manager already held is not added again.
	 */
	public synchronized void addManager(T manager){
		if(!mManagers.contains(manager)){
			mManagers.add(manager);
		}
	}
	
	/**
	 * Removes any earlier entry first, so the manager is held once, at the front.
	 */
	public synchronized void addManagerAtHead(T manager){
		mManagers.remove(manager);
		mManagers.add(0, manager);
	}
	
	/**
	 * Does nothing when the manager is not held.
	 */
	public synchronized void removeManager(Object manager){
		mManagers.remove(manager);
	}
	
	/**
	 * A new list of the managers that are instances of cls, so it can be walked while managers
	 * change.
	 */
	public synchronized <E> List<E> getManagers(Class<E> cls){
		// Built under the same lock as the changes, so the copy never reflects a change that is
		// only half made.
		List<E> list = new ArrayList<E>();
		for(T manager : mManagers){
			if(cls.isInstance(manager)){
				list.add(cls.cast(manager));
			}
		}
		return list;
	}
	
	public synchronized void clear(){
		mManagers.clear();
	}
}
