/*
 * Keeps an ordered list of sections, a list of items for each section, and a set of collapsed
 * sections stored as a map with each section as both key and value. The table's rows are the items
 * of the sections that are not collapsed, flattened in section order; getRowCount and getItem walk
 * that same order. Each change calls notifyDataSetChanged, and collapseSection does so only when
 * the collapsed state actually changes.
 */
package com.garbenor.waiqing.ui.a.table;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class SectionTableSetAdapter<Section,Item> extends BaseTableAdapter{

	private List<Section> mSections = new ArrayList<Section>();
	private HashMap<Section, List<Item>> mMapSectionToItems = new HashMap<Section, List<Item>>();
	private HashMap<Section,Section> mMapCollapseSections = new HashMap<Section, Section>();
	
	public void replaceSections(Collection<Section> sections){
		
		mSections.clear();
		mSections.addAll(sections);
		notifyDataSetChanged();
	}
	
	public void setSectionItems(Section section,Collection<Item> items){
		
		// The items are copied, so later changes to the caller's collection do not reach the
		// table.
		mMapSectionToItems.put(section, new ArrayList<Item>(items));
		notifyDataSetChanged();
	}
	
	public void collapseSection(Section section,boolean collapse){
		
		if(collapse){
			if(mMapCollapseSections.put(section, section) == null){
				notifyDataSetChanged();
			}
		}else{
			if(mMapCollapseSections.remove(section) != null){
				notifyDataSetChanged();
			}
		}
	}
	
	public List<Section> getSections(){
		
		// Returns the live list, not a copy.
		return mSections;
	}
	
	public List<Item> getSectionItems(Section section){
		
		// A collapsed section reports no items, and so does a section with no items set.
		if(isCollapse(section)){
			return Collections.emptyList();
		}else{
			List<Item> items = mMapSectionToItems.get(section);
			if(items == null){
				items = Collections.emptyList();
			}
			return items;
		}
	}
	
	public boolean isCollapse(Section section){
		
		return mMapCollapseSections.containsKey(section);
	}
	
	@Override
	public int getRowCount() {
		
		int count = 0;
		for(Section section : mSections){
			if(isCollapse(section) == false){
				List<Item> items = mMapSectionToItems.get(section);
				if(items != null){
					count += items.size();
				}
			}
		}
		return count;
	}

	@Override
	public Object getItem(int row) {
		
		// Row -1 is the column header row, which has no item.
		if(row < 0){
			return null;
		}
		// Example: A (2 items), B collapsed, C (3 items): row 3 passes A (end 2), skips B, and
		// falls in C (start 2, end 5), giving C's item 1; rows past the end give null.
		int start = 0;
		for(Section section : mSections){
			if(isCollapse(section)){
				continue;
			}
			int count = 0;
			List<Item> items = mMapSectionToItems.get(section);
			if(items != null){
				count = items.size();
			}
			int end = start + count;
			if(row < end){
				return items.get(row - start);
			}else{
				start = end;
			}
		}
		return null;
	}

	@Override
	public int getViewTypeCount() {

		return 1;
	}

	@Override
	public int getItemViewType(int row, int column) {
		
		return 0;
	}
}
