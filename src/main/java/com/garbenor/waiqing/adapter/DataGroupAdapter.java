/*
 * Flattens a list of groups into one run of list rows: a header row for each group, followed by
 * its item rows unless the group is collapsed. Item rows are drawn by mItemAdapter, or by
 * mChildAdapter when one is set. These adapters are reloaded with a group's items through
 * replaceAll each time that group is counted, located or drawn, so their contents change with
 * every call. The row count is cached until notifyDataSetChanged, and position lookups reuse one
 * PosInfo object. When collapsing is on, tapping a header flips that group's collapsed flag and
 * refreshes the list.
 */
package com.garbenor.waiqing.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;

import java.util.List;

/**
 * 讲data转换为group和item,两级列表.
 * 例如SectionAdapter中只能支持一级列表,当需要每个section有多少个item时,
 * SectionAdapter就不敷衍了.因为他没有单独去管理每个section之间的关联.
 * DatagroupAdapter,的data数据需要放到group类中.
 * 
 * object是group,group中有泛型数据item.
 */
public abstract class DataGroupAdapter<Item,Group extends DataGroupAdapter.DataGroupInterface<Item>> extends SetBaseAdapter<Group>
						implements View.OnClickListener{
	
	/**
	 * The group type must expose its items through getDataItems.
	 */
	public static interface DataGroupInterface<E>{
		List<E> getDataItems();
	}
	
	/**
	 * A child or item adapter that implements this is told the current group before its rows are
	 * drawn.
	 */
	public static interface ItemAdapterInterface<Group>{
		void setDataGroup(Group group);
	}
	
	/**
	 * Match test for getPosition; it is asked first about each group, then about that group's
	 * items.
	 */
	public static interface ItemFinder<Group,Item>{
		boolean isFindGroup(Group group);
		boolean isFindItem(Item item);
	}
	
	/**
	 * Result of mapping a list position. An itemOffset of 0 means the group header, and n means
	 * the group's nth item counted from 1.
	 */
	public static class PosInfo<Group,Item>{
		public Group group;
		public Item item;
		public int groupIndex;
		public int itemOffset;
		
		public boolean isHead(){
			return itemOffset == 0;
		}
	}
	
	private SetBaseAdapter<Item> mItemAdapter;
	private BaseAdapter mChildAdapter;
	/**
	 * One shared instance returned by getItem and calculatePosInfo, so each call overwrites the
	 * last result; copy any fields you need to keep.
	 */
	private PosInfo<Group,Item> mPosInfo = new PosInfo<Group, Item>();
	/**
	 * -1 means the count must be recomputed; notifyDataSetChanged resets it to -1.
	 */
	private int mCount = -1;
	private boolean mIsCollapseGroup;
	/**
	 * Defaults to true, so groups with no child rows get no header at all.
	 */
	private boolean mFilterChildEmpty = true;
	/**
	 * Keyed by group hashCode, so groups with equal hashes share one collapsed state.
	 */
	private SparseBooleanArray mMapGroupCollapse = new SparseBooleanArray();
	
	/**
	 * This must be set before counting or drawing, because getChildSize calls mItemAdapter with no
	 * null check.
	 */
	public DataGroupAdapter setItemAdaper(SetBaseAdapter<Item> adapter) {
		mItemAdapter = adapter;
		return this;
	}

	public DataGroupAdapter setChildAdapter(BaseAdapter childAdapter) {
		mChildAdapter = childAdapter;
		return this;
	}

	public DataGroupAdapter setIsCollapseGroup(boolean isCollapseGroup) {
		mIsCollapseGroup = isCollapseGroup;
		return this;
	}
	
	public DataGroupAdapter setIsFilterChildEmpty(boolean filterChildEmpty){
		mFilterChildEmpty = filterChildEmpty;
		return this;
	}

	public boolean isCollapseGroup() {
		return mIsCollapseGroup;
	}

	@Override
	public int getCount() {
		// Example: groups of 2, 0 and 3 items, with filtering on and the last group collapsed,
		// count 1+2, then skip the empty group, then count 1, for a total of 4.
		if(mCount == -1){
			int count = 0;
			for(Group group : mListObject){
				int size = getChildSize(group);
				if(size <= 0 && mFilterChildEmpty){
					continue;
				}
				count++;//group head
				if(isCollapse(group) == false){
					count += size;
				}
			}
			mCount = count;
		}
		return mCount;
	}
	
	@Override
	public Object getItem(int position) {
		return calculatePosInfo(position);
	}
	
	/**
	 * Returns the header position for a matching group that has items, or -1 for a matching empty
	 * group. Example: with groups A of 2 and B of 3, B's second item is at 0 + 2 + 1 (A's rows) +
	 * 1 + 1 = 5.
	 */
	public int getPosition(ItemFinder<Group, Item> itemRule){
		int count = 0;
		for(Group group : mListObject){
			int size = getChildSize(group);
			if(itemRule.isFindGroup(group)){
				if(size > 0){
					return count;
				}else{
					return -1;
				}
			}
			if(size > 0 || mFilterChildEmpty == false){
				if(isCollapse(group) == false){
					int offset = 0;
					for(Item item : group.getDataItems()){
						if(itemRule.isFindItem(item)){
							return count + offset + 1;
						}
						offset++;
					}
					count += size;
				}
			}
			if(size > 0){
				count++;//group head
			}
		}
		return -1;
	}
	
	/**
	 * Groups never toggled count as expanded.
	 */
	public boolean isCollapse(Group group){
		return mMapGroupCollapse.get(group.hashCode(), false);
	}
	
	@Override
	public void notifyDataSetChanged() {
		mCount = -1;
		super.notifyDataSetChanged();
	}
	
	/**
	 * Walks the groups, giving each the range from index up to index2. Example: with A of 2 and B
	 * of 3, position 4 falls in B's range 3 to 7 with offset 1, which is B's first item. A
	 * position past the end returns a cleared PosInfo whose offset 0 reads as a header with a null
	 * group.
	 */
	protected PosInfo<Group,Item> calculatePosInfo(int position){
		int index = 0;
		int groupIndex = 0;
		for(Group group : mListObject){
			int size = getChildSize(group);
			if(size > 0 || (size <= 0 && mFilterChildEmpty == false)){
				int index2 = index + 1;//group head
				if(isCollapse(group) == false){
					index2 += size;
				}
				if(position < index2){
					int offset = position - index;
					mPosInfo.group = group;
					mPosInfo.itemOffset = offset;
					mPosInfo.groupIndex = groupIndex;
					if(mPosInfo.isHead()){
						mPosInfo.item = null;
					}else{
						// The wrap adapter holds this group's items because getChildSize loaded
						// them just above.
						mPosInfo.item = (Item) getWrapAdapter().getItem(offset - 1);
					}
					return mPosInfo;
				}
				index = index2;
			}
			groupIndex++;
		}
		mPosInfo.group = null;
		mPosInfo.item = null;
		mPosInfo.groupIndex = 0;
		mPosInfo.itemOffset = 0;
		return mPosInfo;
	}
	
	/**
	 * This has a side effect: it replaces mItemAdapter's contents with this group's items. The
	 * size is read from the wrap adapter, so a child adapter decides the row count.
	 */
	protected int getChildSize(Group group){
		mItemAdapter.replaceAll(group.getDataItems());
		return getWrapAdapter().getCount();
	}
	
	/**
	 * Headers use one type past the wrapped adapter's range 0 to n-1, which is why
	 * getViewTypeCount adds one.
	 */
	@Override
	public int getItemViewType(int position) {
		final PosInfo<Group, Item> posInfo = calculatePosInfo(position);
		if(posInfo.isHead()){
			return getWrapAdapter().getViewTypeCount();
		}
		return getWrapAdapter().getItemViewType(posInfo.itemOffset - 1);
	}
	
	protected boolean isHeadViewType(int viewType){
		return viewType == getWrapAdapter().getViewTypeCount();
	}
	
    @Override
    public int getViewTypeCount() {
    	return getWrapAdapter().getViewTypeCount() + 1;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PosInfo<Group, Item> posInfo = calculatePosInfo(position);
		if(posInfo.isHead()){
			View v = getGroupHeadView(posInfo.group,position, convertView, parent);
			// The group is tagged onto the header so onClick knows which group to toggle.
			if(mIsCollapseGroup){
				v.setTag(R.id.view, posInfo.group);
				v.setOnClickListener(this);
			}
			return v;
		}else{
			// Reloads this group's items so the item and child adapters draw from the right group.
			mItemAdapter.replaceAll(posInfo.group.getDataItems());
			if(mChildAdapter != null && mChildAdapter instanceof ItemAdapterInterface){
				((ItemAdapterInterface<Group>)mChildAdapter).setDataGroup(posInfo.group);
			}
			if(mItemAdapter instanceof ItemAdapterInterface){
				((ItemAdapterInterface<Group>) mItemAdapter).setDataGroup(posInfo.group);
			}
			// The wrapped adapter gets the position within the group; the header takes offset 0,
			// so items start at offset - 1.
			return getItemView(posInfo, posInfo.item, posInfo.itemOffset - 1, convertView, parent);
		}
	}
	
	/**
	 * @param posInfo 里面的item是relative position out of group.
	 */
	public View getItemView(PosInfo<Group,Item> posInfo,Item item,int position,View convertView, ViewGroup parent){
		return getWrapAdapter().getView(position, convertView, parent);
	}
	
	public abstract View getGroupHeadView(Group group,int position,View convertView, ViewGroup parent);
	
	/**
	 * The child adapter takes priority over the item adapter whenever one is set.
	 */
	protected BaseAdapter getWrapAdapter(){
		return mChildAdapter == null ? mItemAdapter : mChildAdapter;
	}
	
	public int getGroupCount(){
	    return mListObject.size();
	}

	@Override
	public void onClick(View v) {
		// Toggles the tapped group's collapsed flag; notifyDataSetChanged clears the cached count
		// so the rows are rebuilt.
		if(mIsCollapseGroup){
			Object obj = v.getTag(R.id.view);
			if(obj != null && obj instanceof DataGroupInterface){
				int hash = obj.hashCode();
				if(mMapGroupCollapse.get(hash, false)){
					mMapGroupCollapse.put(hash, false);
				}else{
					mMapGroupCollapse.put(hash, true);
				}
				notifyDataSetChanged();
			}
		}
	}
}
