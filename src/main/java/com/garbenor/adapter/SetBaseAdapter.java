package com.garbenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.IDProtocol;
import com.garbenor.utils.SystemUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalActivity;

/**
 * Adapter over a list of items. Each change notifies the list and, when the item count changed,
 * the registered ItemObservers; adding and removing single items plays the animation of the
 * AnimatableAdapter set on it.
 */
public abstract class SetBaseAdapter<T> extends ShowableAdapter {
	
	public interface ItemObserver{
		public void onItemCountChanged(SetBaseAdapter<?> adapter);
	}
	
	protected List<T> mListObject = new ArrayList<T>();
	
	protected AnimatableAdapter mAnimatableAdapter;
	
	private List<ItemObserver> mItemObservers;
	
	/**
	 * The selected items, in the order they were selected.
	 */
	protected List<T> mSelectItems = new ArrayList<T>();
	
	private int mLastCount;
	
	/**
	 * In single select mode a newly selected item replaces the selection; multi is the default.
	 */
	private boolean mSingleSelect;

	@Override
	public int getCount() {
		return mListObject.size();
	}

	/**
	 * null for a position outside the list (callers look at the row before the first).
	 */
	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mListObject.size() ? mListObject.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setAnimatableAdapter(AnimatableAdapter adapter){
		mAnimatableAdapter = adapter;
	}
	
	public void registerItemObserver(ItemObserver observer){
		if(mItemObservers == null){
			mItemObservers = new ArrayList<ItemObserver>();
		}
		if(!mItemObservers.contains(observer)){
			mItemObservers.add(observer);
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		final int count = mListObject.size();
		if(count != mLastCount){
			mLastCount = count;
			notifyItemCountChanged();
		}
	}
	
	protected void notifyItemCountChanged(){
		if(mItemObservers != null){
			for(ItemObserver observer : new ArrayList<ItemObserver>(mItemObservers)){
				observer.onItemCountChanged(this);
			}
		}
	}
	
	public void addItem(T item){
		mListObject.add(item);
		if(mAnimatableAdapter != null){
			mAnimatableAdapter.playAddAnimation(mListObject.size() - 1, this);
		}
		notifyDataSetChanged();
	}
	
	public void addItem(int position,T item){
		mListObject.add(position, item);
		if(mAnimatableAdapter != null){
			mAnimatableAdapter.playAddAnimation(position, this);
		}
		notifyDataSetChanged();
	}
	
	public void addItemWithoutAnim(T item){
		mListObject.add(item);
		notifyDataSetChanged();
	}
	
	public void addItemWithoutAnim(int position,T item){
		mListObject.add(position, item);
		notifyDataSetChanged();
	}
	
	public <E extends T> void addAll(Collection<E> collection){
		if(collection != null){
			mListObject.addAll(collection);
			notifyDataSetChanged();
		}
	}
	
	public <E extends T> void addAll(int position,Collection<E> collection){
		if(collection != null){
			mListObject.addAll(position, collection);
			notifyDataSetChanged();
		}
	}
	
	public <E extends T> void replaceAll(Collection<E> collection){
		mListObject.clear();
		if(collection != null){
			mListObject.addAll(collection);
		}
		notifyDataSetChanged();
	}
	
	public void removeItem(T item){
		final int index = mListObject.indexOf(item);
		if(index >= 0){
			mListObject.remove(index);
			if(mAnimatableAdapter != null){
				mAnimatableAdapter.playRemoveAnimation(index, this);
			}
			notifyDataSetChanged();
		}
	}
	
	public void removeItemAt(int position){
		mListObject.remove(position);
		if(mAnimatableAdapter != null){
			mAnimatableAdapter.playRemoveAnimation(position, this);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the item equal to the given one (for IDProtocol items: of the same id); false when
	 * there is none.
	 */
	public boolean updateItem(T item){
		final int index = indexOfItem(item);
		if(index >= 0){
			mListObject.set(index, item);
			notifyDataSetChanged();
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces the item equal to the given one, or adds it at the end when there is none.
	 */
	public void updateOrInsertItem(T item){
		if(!updateItem(item)){
			addItem(item);
		}
	}
	
	/**
	 * The first item whose id (IDProtocol) equals the given id, or null.
	 */
	public T getItemById(String id){
		final int index = indexOfId(id);
		return index >= 0 ? mListObject.get(index) : null;
	}
	
	/**
	 * Replaces the item equal to the given one, or inserts it at the position when there is none.
	 */
	public void updateOrInsertItem(int position,T item){
		if(!updateItem(item)){
			addItem(position, item);
		}
	}
	
	private int indexOfItem(Object item){
		if(item instanceof IDProtocol){
			final int index = indexOfId(((IDProtocol)item).getId());
			if(index >= 0){
				return index;
			}
		}
		return mListObject.indexOf(item);
	}
	
	/**
	 * Removes the first item whose id (IDProtocol) equals the given id; returns it, or null when
	 * there is none.
	 */
	public T removeItemById(String id){
		final int index = indexOfId(id);
		if(index < 0){
			return null;
		}
		T item = mListObject.get(index);
		removeItemAt(index);
		return item;
	}
	
	public void removeItemByIdWithOutAnim(String id){
		final int index = indexOfId(id);
		if(index >= 0){
			mListObject.remove(index);
			notifyDataSetChanged();
		}
	}
	
	private int indexOfId(String id){
		for(int i = 0;i < mListObject.size();++i){
			Object item = mListObject.get(i);
			if(item instanceof IDProtocol && TextUtils.equals(((IDProtocol)item).getId(), id)){
				return i;
			}
		}
		return -1;
	}
	
	public void removeAllItem(Collection<?> collection){
		if(collection != null && mListObject.removeAll(collection)){
			notifyDataSetChanged();
		}
	}
	
	public void clear(){
		mListObject.clear();
		notifyDataSetChanged();
	}
	
	public List<T> getAllItem(){
		return mListObject;
	}
	
	/**
	 * Makes the item the only selected one; null clears the selection.
	 */
	public void setSelectItem(T item){
		mSelectItems.clear();
		if(item != null){
			mSelectItems.add(item);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * The first selected item, or null.
	 */
	public T getSelectItem(){
		return mSelectItems.isEmpty() ? null : mSelectItems.get(0);
	}
	
	public void setMultiSelectMode(){
		mSingleSelect = false;
	}
	
	public void setSingleSelectMode(){
		mSingleSelect = true;
	}
	
	public void addSelectItem(T item){
		if(item != null && !mSelectItems.contains(item)){
			if(mSingleSelect){
				mSelectItems.clear();
			}
			mSelectItems.add(item);
			notifyDataSetChanged();
		}
	}
	
	public <E extends T> void addAllSelectItem(Collection<E> items){
		if(mSingleSelect){
			// Single select keeps the collection's first item only.
			if(!items.isEmpty()){
				mSelectItems.clear();
				mSelectItems.add(items.iterator().next());
				notifyDataSetChanged();
			}
			return;
		}
		for(E item : items){
			if(item != null && !mSelectItems.contains(item)){
				mSelectItems.add(item);
			}
		}
		notifyDataSetChanged();
	}
	
	public void removeSelectItem(T item){
		if(mSelectItems.remove(item)){
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Deselects the item at the list position.
	 */
	public void removeSelectItem(int position){
		if(mSelectItems.remove(mListObject.get(position))){
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Selects or deselects the item; true when it ends selected.
	 */
	public boolean toggleSelectItem(T item){
		if(mSelectItems.contains(item)){
			removeSelectItem(item);
			return false;
		}
		addSelectItem(item);
		return true;
	}
	
	public void clearSelectItem(){
		mSelectItems.clear();
		notifyDataSetChanged();
	}
	
	public boolean isSelected(Object item){
		return mSelectItems.contains(item);
	}
	
	public Collection<T> getAllSelectItem(){
		return mSelectItems;
	}
	
	public int indexOf(Object item){
		return mListObject.indexOf(item);
	}
	
	/**
	 * Returns convertView when given; otherwise inflates the layout and tags the new row with an
	 * instance of holderClass whose @ViewInject fields are set to the row's views.
	 */
	protected View buildConvertView(Class<?> holderClass,View convertView,Context context,int layoutId){
		if(convertView != null){
			return convertView;
		}
		View view = SystemUtils.inflate(context, layoutId);
		try{
			Constructor<?> constructor = holderClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object holder = constructor.newInstance();
			for(Class<?> c = holderClass;c != Object.class;c = c.getSuperclass()){
				FinalActivity.initInjectedView(holder, c, view);
			}
			view.setTag(holder);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		return view;
	}
}
