package com.garbenor.infoitem;

import com.garbenor.core.IDObject;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of info items shown together (e.g. the rows of one person); the id prefixes the
 * ids of its items, so the set can be taken out of the list again.
 */
public class InfoItemGroup extends IDObject{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * getItems returns this live list, so changes a caller makes to it change the group.
	 */
	private List<InfoItem> mItems = new ArrayList<InfoItem>();

	public InfoItemGroup(String id) {
		super(id);
	}
	
	public void addInfoItem(InfoItem item){
		mItems.add(item);
	}
	
	public List<InfoItem> getItems(){
		return mItems;
	}
	
	public void clear(){
		mItems.clear();
	}
}
