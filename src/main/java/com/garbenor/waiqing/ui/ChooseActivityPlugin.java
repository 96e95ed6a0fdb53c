/*
 * Keeps the chosen items of an activity's picker and reports every change to the activity's other
 * plugins. A ChooseParamProvider sets the rules: single or multiple choice, department selection,
 * and a special no-item. An ItemParentProvider gives the tree shape. With department selection on,
 * a fully chosen set of siblings folds into their parent, choosing a parent drops its chosen
 * descendants, and removing a child of a chosen parent spreads the parent back into the siblings.
 * Intercepter plugins can cancel adds and removes or make an item count as chosen.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ChooseActivityPlugin<T> extends ActivityPlugin<BaseActivity>{
	
	public interface ItemParentProvider<T>{
		public T getParent(T item);
		public Collection<T> getBrothers(T item);
		public boolean isParentEquals(T item,T parent);
	}
	
	public interface ChooseParamProvider<T>{
		public boolean isDepartSelectable();
		public boolean isMultiChoose();
		public boolean isNoItem(T item);
	}
	
	/**
	 * Each item maps to itself, so the map acts as a set keyed by the converted item, and T's
	 * equals and hashCode decide duplicates.
	 */
	private HashMap<T, T> mMapChooses = new HashMap<T, T>(); 
	
	/**
	 * Every tree lookup needs this; getParent, getBrothers and isParentEquals call it without a
	 * null check.
	 */
	private ItemParentProvider<T> mParentProvider;
	private ChooseParamProvider<T> mChooseParamProvider;
	
	public ChooseActivityPlugin<T> setItemParentProvider(ItemParentProvider<T> parentProvider){
		mParentProvider = parentProvider;
		return this;
	}
	
	public ChooseActivityPlugin<T> setChooseParamProvider(ChooseParamProvider<T> chooseParamProvider){
		mChooseParamProvider = chooseParamProvider;
		return this;
	}
	
	/**
	 * A chosen item is removed. A no-item replaces all choices. While the sole choice is a
	 * no-item, any other item replaces it. Otherwise the item goes through addChooseItem's rules.
	 */
	public void toggleChooseItem(T item){
		if(isChooseItem(item)){
			removeChooseItem(item);
		}else if(isNoItem(item)){
			addNoItem(item);
		}else if(hasNoItem()){
			removeAllChoose();
			addChooseItem(item);
		}else{
			addChooseItem(item);
		}
	}
	
	public int getChooseCount(){
		return mMapChooses.size();
	}
	
	/**
	 * Returns the map's live values view, so it reflects later changes.
	 */
	public Collection<T> getChooseItems(){
		return mMapChooses.values();
	}
	
	public boolean isNoItem(T item){
		if(mChooseParamProvider == null){
			return false;
		}
		return mChooseParamProvider.isNoItem(item);
	}
	
	public void addNoItem(T item){
		removeAllChoose();
		addChooseItem(item);
	}
	
	/**
	 * True only when exactly one item is chosen and it is a no-item.
	 */
	public boolean hasNoItem(){
		if(mMapChooses.size() == 1){
			for(T item : mMapChooses.values()){
				if(isNoItem(item)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * An intercepter that returns true for this fake add makes the item count as chosen without
	 * being in the map. With department selection on but single choice, only the map is checked,
	 * not ancestors.
	 */
	public boolean isChooseItem(T t){
		T item = onConvertItem(t);
		List<ChooseIntercepterPlugin> listIntercept = mActivity.getPlugins(ChooseIntercepterPlugin.class);
		for(ChooseIntercepterPlugin plugin : listIntercept){
			if(plugin.onInterceptAddItem(item,true)){
				return true;
			}
		}
		if(isDeptSelect()){
			if(mMapChooses.containsKey(item)){
				return true;
			}else if(isMultiChoose()){
				// The recursion stops at the root, where getParent returns null.
				if(getParent(item) == null){
					return false;
				}
				// an item counts as chosen when one of its ancestors is chosen
				return isChooseItem(getParent(item));
			}else{
				return false;
			}
		}else{
			return mMapChooses.containsKey(item);
		}
	}
	
	public void addAllChoose(Collection<? extends T> collectiuon){
		for(T t : collectiuon){
			addChooseItem(t);
		}
	}
	
	public void addChooseItem(T t){
		T item = onConvertItem(t);
		List<ChooseIntercepterPlugin> listIntercept = mActivity.getPlugins(ChooseIntercepterPlugin.class);
		for(ChooseIntercepterPlugin plugin : listIntercept){
			if(plugin.onInterceptAddItem(item,false)){
				return;
			}
		}
		// If the item is already chosen, directly, through an ancestor or through an intercepter,
		// nothing changes and no plugin is told.
		if(isChooseItem(item)){
			return;
		}
		// Single choice keeps at most one item; clearing first also sends onClear and
		// onChooseChanged.
		if(!isMultiChoose()){
			removeAllChoose();
		}
		putChooseItem(item);
		List<ChooseItemChangePlugin> listChangePlugin = mActivity.getPlugins(ChooseItemChangePlugin.class);
		for(ChooseItemChangePlugin plugin : listChangePlugin){
			plugin.onItemAdd(this,item);
		}
		// Example: under parent P, once every sibling from getBrothers counts as chosen, P is
		// added (recursively, so the folding can repeat higher up), the siblings leave the map,
		// and onItemsRemove reports them.
		if(isDeptSelect()){
			T parent = getParent(item);
			if(parent != null){
				Collection<T> listBrother = getBrothers(item);
				if(listBrother != null){
					if(isAllChoose(listBrother)){
						addChooseItem(parent);
						for(T itemBrother : listBrother){
							mMapChooses.remove(itemBrother);
						}
						for(ChooseItemChangePlugin plugin : listChangePlugin){
							plugin.onItemsRemove(this,listBrother);
						}
					}
				}
			}
			// Choosing an item drops every chosen descendant. They are gathered first because
			// removing from the map while iterating its values would throw
			// ConcurrentModificationException; onItemsRemove is sent even when the list is empty.
			List<T> listChild = new ArrayList<T>();
			for(T child : mMapChooses.values()){	
				if(isChild(item,child)){
					listChild.add(child);
				}
			}
			for(T child : listChild){
				mMapChooses.remove(child);
			}
			for(ChooseItemChangePlugin plugin : listChangePlugin){
				plugin.onItemsRemove(this,listChild);
			}
		}
		List<ChooseChangePlugin> listPlugin = mActivity.getPlugins(ChooseChangePlugin.class);
		for(ChooseChangePlugin plugin : listPlugin){
			plugin.onChooseChanged(this);
		}
	}
	
	/**
	 * Walks up from item's parent and returns true on meeting parent. The walk stops at the root,
	 * or at parent's own parent, since reaching that first means item lies elsewhere. Example: for
	 * G above P above A, isChild(P, A) meets P first and returns true.
	 */
	public boolean isChild(T parent,T item){
		T parentItem = getParent(item);
		while(parentItem != null && !isParentEquals(parentItem,getParent(parent))){
			if(isParentEquals(parentItem, parent)){
				return true;
			}
			parentItem = getParent(parentItem);
		}
		return false;
	}
	
	/**
	 * Null on either side never matches, so when parent is a root isChild simply walks on to the
	 * top.
	 */
	protected boolean isParentEquals(T parentItem,T parent){
		if(parentItem == null || parent == null){
			return false;
		}
		return mParentProvider.isParentEquals(parentItem, parent);
	}
	
	/**
	 * A collection that WUtils.isCollectionEmpty reports as empty returns false, so it never
	 * triggers the folding in addChooseItem.
	 */
	public boolean isAllChoose(Collection<T> listBrother){
		if(!WUtils.isCollectionEmpty(listBrother)){
			for(T itemBrother : listBrother){
				if(!isChooseItem(itemBrother)){
					return false;
				}
			}
			return true;
		}
		return false;
	}
	

	public void removeAllChoose(){
		mMapChooses.clear();
		List<ChooseItemChangePlugin> listChangePlugin = mActivity.getPlugins(ChooseItemChangePlugin.class);
		for(ChooseItemChangePlugin plugin : listChangePlugin){
			plugin.onClear(this);
		}
		List<ChooseChangePlugin> listPlugin = mActivity.getPlugins(ChooseChangePlugin.class);
		for(ChooseChangePlugin plugin : listPlugin){
			plugin.onChooseChanged(this);
		}
	}

	public void removeChooseItem(T t){
		T item = onConvertItem(t);
		List<ChooseIntercepterPlugin> listIntercept = mActivity.getPlugins(ChooseIntercepterPlugin.class);
		for(ChooseIntercepterPlugin plugin : listIntercept){
			if(plugin.onInterceptRemoveItem(item)){
				return;
			}
		}
		// Example: P is chosen for its children A, B and C; removing A first removes P
		// (recursively, which can spread P's own chosen parent the same way). It then puts A's
		// siblings in the map directly, skipping intercepters and onItemAdd, and reports them
		// through onItemsAdd.
		if(isDeptSelect()){
			T parent = getParent(item);
			if(parent != null && isChooseItem(parent)){
				removeChooseItem(parent);
				Collection<T> listBrother = getBrothers(item);
				if(listBrother != null){
					for(T itemBrother : listBrother){
						putChooseItem(itemBrother);
					}
					List<ChooseItemChangePlugin> listChangePlugin = mActivity.getPlugins(ChooseItemChangePlugin.class);
					for(ChooseItemChangePlugin plugin : listChangePlugin){
						plugin.onItemsAdd(this,listBrother);
					}
				}
			}
		}
		// Runs even when the item was chosen only through an ancestor, and takes out the item
		// again if getBrothers returned it; onItemRemove is sent either way.
		mMapChooses.remove(item);
		List<ChooseItemChangePlugin> listChangePlugin = mActivity.getPlugins(ChooseItemChangePlugin.class);
		for(ChooseItemChangePlugin plugin : listChangePlugin){
			plugin.onItemRemove(this,item);
		}
		List<ChooseChangePlugin> listPlugin = mActivity.getPlugins(ChooseChangePlugin.class);
		for(ChooseChangePlugin plugin : listPlugin){
			plugin.onChooseChanged(this);
		}
	}
	
	public boolean isDeptSelect(){
		if(mChooseParamProvider == null){
			return false;
		}
		return mChooseParamProvider.isDepartSelectable();
	}
	
	public boolean isMultiChoose(){
		if(mChooseParamProvider == null){
			return false;
		}
		return mChooseParamProvider.isMultiChoose();
	}
	
	/**
	 * Skips intercepters, duplicate checks and notifications, so callers send the events
	 * themselves.
	 */
	protected void putChooseItem(T t){
		T item = onConvertItem(t);
		mMapChooses.put(item, item);
	}

	public T getParent(T department) {
		return mParentProvider.getParent(department);
	}
	
	public Collection<T> getBrothers(T department){
		return mParentProvider.getBrothers(department);
	}
	
	/**
	 * Identity by default. An override changes the key that every add, remove and choose check
	 * uses.
	 */
	public T onConvertItem(T item){
		return item;
	}
	
	public interface ChooseChangePlugin<T> extends ActivityBasePlugin{
		public void onChooseChanged(ChooseActivityPlugin<T> plugin);
	}
	
	public interface ChooseItemChangePlugin<T> extends ActivityBasePlugin{
		public void onItemAdd(ChooseActivityPlugin<T> plugin,T item);
		public void onItemRemove(ChooseActivityPlugin<T> plugin,T item);
		public void onItemsAdd(ChooseActivityPlugin<T> plugin,Collection<T> listItem);
		public void onItemsRemove(ChooseActivityPlugin<T> plugin,Collection<T> listItem);
		public void onClear(ChooseActivityPlugin<T> plugin);
	}
	
	public interface ChooseIntercepterPlugin<T> extends ActivityBasePlugin{
		/**
		 * isFakeAdd is true when called from isChooseItem, where returning true makes the item
		 * count as chosen. From addChooseItem it is false, and returning true cancels the add.
		 */
		public boolean onInterceptAddItem(T item,boolean isFakeAdd);
		/**
		 * Returning true cancels the removal before any change or notification.
		 */
		public boolean onInterceptRemoveItem(T item);
	}

}
