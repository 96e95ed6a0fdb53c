package com.garbenor.adapter;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.utils.PinyinUtils;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Merges the items of several adapters into one list sorted by the first letter of their names
 * (pinyin for Chinese), each letter under a header row. Items an adapter marks as top come first,
 * under the top name. A filter key keeps only the items whose names match it.
 */
public class LetterSortAdpaterWrapper extends BaseAdapter implements StickyHeader{
	
	public interface LetterSortInterface extends android.widget.ListAdapter{
		/**
		 * True for an item shown at the head of the list, before the letters.
		 */
		public boolean isTop(int position);
		
		/**
		 * The name the item is sorted and filtered by.
		 */
		public String getSortName(int position);
	}
	
	private static final String LetterOther = "#";
	
	private List<LetterSortInterface> mAdapters = new ArrayList<LetterSortInterface>();
	
	private List<Row> mRows = new ArrayList<Row>();
	
	private String mTopName;
	private String mFilterKey;
	
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};
	
	private static class Row{
		String mHeader;
		int mAdapterIndex = -1;
		int mPosition;
		String mLetter;
		String mSortKey;
	}
	
	public LetterSortAdpaterWrapper(){
	}
	
	public void addAdapter(LetterSortInterface adapter){
		mAdapters.add(adapter);
		adapter.registerDataSetObserver(mObserver);
		notifyDataSetChanged();
	}
	
	public void setTopName(String name){
		mTopName = name;
		notifyDataSetChanged();
	}
	
	public void setFilterKey(String key){
		mFilterKey = key;
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		buildRows();
		super.notifyDataSetChanged();
	}
	
	private void buildRows(){
		List<Row> tops = new ArrayList<Row>();
		List<Row> items = new ArrayList<Row>();
		final boolean filter = !TextUtils.isEmpty(mFilterKey);
		for(int index = 0;index < mAdapters.size();++index){
			LetterSortInterface adapter = mAdapters.get(index);
			final int count = adapter.getCount();
			for(int pos = 0;pos < count;++pos){
				String name = adapter.getSortName(pos);
				if(name == null){
					name = "";
				}
				if(filter && !SystemUtils.nameFilter(name, mFilterKey)){
					continue;
				}
				Row row = new Row();
				row.mAdapterIndex = index;
				row.mPosition = pos;
				String spell = PinyinUtils.getFirstSpell(name).toUpperCase();
				row.mSortKey = spell + name;
				char c = spell.length() > 0 ? spell.charAt(0) : ' ';
				row.mLetter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : LetterOther;
				if(!filter && adapter.isTop(pos)){
					tops.add(row);
				}else{
					items.add(row);
				}
			}
		}
		Collections.sort(items, new Comparator<Row>() {
			@Override
			public int compare(Row lhs, Row rhs) {
				// "#" comes after every letter.
				boolean lo = LetterOther.equals(lhs.mLetter),ro = LetterOther.equals(rhs.mLetter);
				if(lo != ro){
					return lo ? 1 : -1;
				}
				return lhs.mSortKey.compareTo(rhs.mSortKey);
			}
		});
		mRows.clear();
		if(tops.size() > 0){
			if(mTopName != null){
				Row header = new Row();
				header.mHeader = mTopName;
				mRows.add(header);
			}
			mRows.addAll(tops);
		}
		String letter = null;
		for(Row row : items){
			if(!filter && !TextUtils.equals(letter, row.mLetter)){
				letter = row.mLetter;
				Row header = new Row();
				header.mHeader = letter;
				mRows.add(header);
			}
			mRows.add(row);
		}
	}

	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public Object getItem(int position) {
		Row row = mRows.get(position);
		if(row.mAdapterIndex < 0){
			return null;
		}
		return mAdapters.get(row.mAdapterIndex).getItem(row.mPosition);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for(LetterSortInterface adapter : mAdapters){
			count += adapter.getViewTypeCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		Row row = mRows.get(position);
		if(row.mAdapterIndex < 0){
			return 0;
		}
		int offset = 1;
		for(int i = 0;i < row.mAdapterIndex;++i){
			offset += mAdapters.get(i).getViewTypeCount();
		}
		final int type = mAdapters.get(row.mAdapterIndex).getItemViewType(row.mPosition);
		return type < 0 ? type : offset + type;
	}

	@Override
	public boolean isEnabled(int position) {
		return mRows.get(position).mAdapterIndex >= 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Row row = mRows.get(position);
		if(row.mAdapterIndex < 0){
			return getStickyHeaderView(convertView, 0, position, parent);
		}
		return mAdapters.get(row.mAdapterIndex).getView(row.mPosition, convertView, parent);
	}

	@Override
	public boolean isItemViewTypeSticky(int itemViewType) {
		return itemViewType == 0;
	}

	@Override
	public View getStickyHeaderView(View convertView, int headerItemViewType,
			int position, ViewGroup parent) {
		TextView tv;
		if(convertView instanceof TextView){
			tv = (TextView)convertView;
		}else{
			tv = new TextView(parent.getContext());
			final int padding = SystemUtils.dipToPixel(parent.getContext(), 12);
			tv.setPadding(padding, padding / 3, padding, padding / 3);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setBackgroundColor(0xfff0f0f0);
			tv.setTextColor(0xff808080);
			tv.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
		tv.setText(mRows.get(position).mHeader);
		return tv;
	}
}
