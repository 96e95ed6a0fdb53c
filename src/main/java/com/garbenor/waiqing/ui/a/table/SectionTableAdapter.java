/*
 * Inserts a header row for each section of a SectionTableSetAdapter between the table rows, with
 * position 0 kept as the column header row from TableAdapter. getItem, getItemViewType and getView
 * share one position walk: each section takes one header position followed by its items, and item
 * positions are shifted back by the number of headers passed. The sticky header is a vertical
 * layout of the column header plus a frame holding the current section's view. A scroll plugin
 * registered with the activity picks that section and pushes its view up as the next section
 * header arrives.
 */
package com.garbenor.waiqing.ui.a.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.nineoldandroids.view.ViewHelper;
import com.garbenor.common.ListViewScrollPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.utils.WUtils;

public abstract class SectionTableAdapter<Section,Item> extends TableAdapter{
	
	private SectionTableSetAdapter<Section, Item> mAdapter;
	
	private View mSectionView;
	private Section mCurStickySection;
	private View mStickyView;
	private View mHeadView;
	
	public SectionTableAdapter(BaseActivity activity,SectionTableSetAdapter<Section, Item> adapter){
		super(adapter);
		
		mAdapter = adapter;
		activity.registerPlugin(new ScrollPlugin());
	}
	
	@Override
	public int getViewTypeCount() {
		
		return super.getViewTypeCount() + 1;
	}
	
	@Override
	public int getCount() {
		
		// With 2 sections holding 3 rows in total, super returns 4 (header plus rows), so the
		// count is 6; with no rows but 2 sections, the header and both section rows still show,
		// giving 3.
		int sectioncount = mAdapter.getSections().size();
		int count = super.getCount();
		if(count == 0){
			return sectioncount > 0 ? 1 + sectioncount : sectioncount;
		}
		return count + sectioncount;
	}

	@Override
	public Object getItem(int position) {

		if(position == 0){
			return null;
		}else{
			// Example with sections A (2 items) and B (1 item): for A, start becomes 4 and index
			// 1, so position 1 is A's header and positions 2 and 3 map to 1 and 2, which
			// TableAdapter turns into table rows 0 and 1; for B, start becomes 6, so 4 is B's
			// header and 5 maps to table row 2.
			int start = 1;
			int index = 0;
			for(Section section : mAdapter.getSections()){
				int itemcount = mAdapter.getSectionItems(section).size();
				start += itemcount;
				index ++;
				start ++;
				if(position < start){
					if(position == start - 1 - itemcount){
						// The wrapper lets the scroll plugin tell section header rows from table
						// rows with instanceof.
						return new SectionItem<Section>(section);
					}else{
						return super.getItem(position - index);
					}
				}
			}
			return null;
		}
	}

	@Override
	public View getStickyHeaderView(View convertView, int section,
			int columnNumber, ViewGroup parent) {
		
		if(convertView == null){
			convertView = new LinearLayout(parent.getContext());
			((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);
		}
		LinearLayout ll = (LinearLayout)convertView;
		// The layout already holds the header and section frame, so both are rebound in place
		// rather than rebuilt.
		if(ll.getChildCount()>0){
			super.getStickyHeaderView(ll.getChildAt(0), section, columnNumber, ll);
			if(mCurStickySection != null){
				getSectionView(mCurStickySection, mSectionView, ll);
			}
		}else{
			// First build: the column header goes in child 0, and a frame holding the section view
			// goes in child 1, starting with the first section.
			mHeadView = super.getStickyHeaderView(null, section, columnNumber, ll);
			ll.addView(mHeadView,generateLayoutParams());
			FrameLayout fl = new FrameLayout(parent.getContext());
			ll.addView(fl);
			mCurStickySection = WUtils.getItem(0,mAdapter.getSections());
			mSectionView = getSectionView(mCurStickySection, null, ll);
			fl.addView(mSectionView,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Child 1 is the section frame; it is hidden while no section is stuck.
		if(mCurStickySection == null){
			ll.getChildAt(1).setVisibility(View.GONE);
		}else{
			ll.getChildAt(1).setVisibility(View.VISIBLE);
		}
		// Kept so the scroll plugin can rebind this view when the stuck section changes.
		mStickyView = ll;
		
		return ll;
	}
	private LinearLayout.LayoutParams generateLayoutParams(){
		
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public int getItemViewType(int position) {
		
		if(position == 0){
			return super.getItemViewType(position);
		}else{
			int start = 1;
			int index = 0;
			for(Section section : mAdapter.getSections()){
				int itemcount = mAdapter.getSectionItems(section).size();
				start += itemcount;
				index ++;
				start ++;
				if(position < start){
					if(position == start - 1 - itemcount){
						// Section headers use the extra view type added by getViewTypeCount, one
						// past the types of TableAdapter.
						return super.getViewTypeCount();
					}else{
						return super.getItemViewType(position - index);
					}
				}
			}
			return super.getViewTypeCount();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(position == 0){
			return super.getView(position, convertView, parent);
		}else{
			int start = 1;
			int index = 0;
			for(Section section : mAdapter.getSections()){
				int itemcount = mAdapter.getSectionItems(section).size();
				start += itemcount;
				index ++;
				start ++;
				if(position < start){
					if(position == start - 1 - itemcount){
						return getSectionView(section, convertView, parent);
					}else{
						int i = position - index;
						return super.getView(i, convertView, parent);
					}
				}
			}
			// Positions beyond every section get an empty placeholder view.
			return new View(parent.getContext());
		}
	}
	
	public abstract View getSectionView(Section section,View convertView,ViewGroup parent);

	private static class SectionItem<Section>{
		
		Section mSection;
		
		public SectionItem(Section section){
			mSection = section;
		}
	}
	
	private class ScrollPlugin implements ListViewScrollPlugin{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Nothing can stick until getStickyHeaderView has built the header.
			if(mHeadView == null){
				return;
			}		

			final int lastVisibleItemPosition = firstVisibleItem + visibleItemCount;
			ListAdapter adapter = view.getAdapter();
			Section last_section = mCurStickySection;
			mCurStickySection = null;
			// find the nearest section header above the sticky header's bottom
			int i = lastVisibleItemPosition - 1;
			for(; i >= 0;i--){
				Object obj = adapter.getItem(i);
				if(obj != null && obj instanceof SectionItem<?>){
					@SuppressWarnings("unchecked")
					SectionItem<Section> item = (SectionItem<Section>)obj;
					// A header sticks if it has scrolled above the first visible row, or if its
					// top is above the bottom of the column header.
					boolean stick = false;
					if(i < firstVisibleItem){
						stick = true;
					}else{
						View child = view.getChildAt(i - firstVisibleItem);
						if (child != null && child.getTop() < mHeadView.getHeight()){
							stick = true;
					    }
					}
					if(stick){
						mCurStickySection = item.mSection;
						// The check relies on Section.equals; a null previous section never
						// matches, so the view is rebound.
						if(mCurStickySection.equals(last_section) == false){
							if(mStickyView != null){
								getStickyHeaderView(mStickyView, 0, 0, (ViewGroup) mStickyView.getParent());
							}
						}
						break;
					}
				}
			}
		
			if (mCurStickySection != null) {
				if (mStickyView == null) {
					return;
				}

				// push the sticky section up while the next section header overlaps it
				int token_top = 0;
				boolean token_exist = false;
				// Scans the visible rows below the stuck header for the next section header.
				for (int j = i + 1; j < lastVisibleItemPosition; j++) {
					Object obj = adapter.getItem(j);
					if (obj != null && obj instanceof SectionItem) {
						View child = view.getChildAt(j - firstVisibleItem);
						if (child != null) {
							token_exist = true;
							token_top = child.getTop();
							break;
						}
					}
				}
				if (token_exist) {
					// Example: sticky view 120 px tall and next header top at 80 px gives offset
					// -40, so the section view moves up 40 px; at 120 px or below it stays at 0.
					int offset = token_top - mStickyView.getHeight();
					if (offset < 0) {
						ViewHelper.setTranslationY(mSectionView, offset);
					} else {
						ViewHelper.setTranslationY(mSectionView, 0);
					}
				} else {
					ViewHelper.setTranslationY(mSectionView, 0);
				}
			}		
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
	}
}
