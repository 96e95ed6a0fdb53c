/*
 * Abstract selection model over items of type E: subclasses hold the selected items and the
 * single/multi mode, while this base keeps the observer list. Subclasses call notifySelectObserver
 * after a change, which passes this model to each registered observer's onSelectChanged.
 */
package com.garbenor.common.choose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Selectable<E> {
	/**
	 * Created on the first addSelectObserver and null until then; remove and notify treat null as
	 * having no observers.
	 */
	private List<SelectObserver<E>>	mSelectObservers;
	
	public void addSelectObserver(SelectObserver<E> observer){
		if(mSelectObservers == null){
			mSelectObservers = new ArrayList<SelectObserver<E>>();
		}
		mSelectObservers.add(observer);
	}
	
	public void removeSelectObserver(SelectObserver<E> observer){
		if(mSelectObservers == null){
			return;
		}
		mSelectObservers.remove(observer);
	}
	
	public void notifySelectObserver(){
		if(mSelectObservers != null){
			for(SelectObserver<E> observer : mSelectObservers){
				observer.onSelectChanged(this);
			}
		}
	}
	
	public abstract void addSelectItem(E item);
	
	public abstract <T extends E> void addAllSelectItem(Collection<T> collection);
	
	public abstract boolean removeSelectItem(E item);
	
	public abstract boolean toggleSelectItem(E item);
	
	public abstract void clearSelectItem();
	
	public abstract boolean isSelected(E item);
	
	public abstract boolean containSelect();
	
	public abstract Collection<E> getAllSelectItem();
	
	public abstract E getSelectItem(E item);
	
	public abstract int getSelectCount();
	
	public abstract void setMultiSelect(boolean multi);
	
	public abstract boolean isMultiSelect();
	
	/**
	 * The default keeps no order and returns false; a subclass that can keep insertion order
	 * overrides this and returns true.
	 */
	public boolean setSort(boolean sort){return false;}
}
