/*
 * Combines two sections in a list: a toggle row followed by a wrapped hideable adapter that starts
 * hidden. Tapping the toggle row flips the fold flag, shows or hides the wrapped section to match,
 * refreshes the list, passes the click to an optional listener, and then moves the list selection
 * to the end.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.task.R;
import com.garbenor.waiqing.utils.WUtils;

public class CanFoldAdapter extends SectionAdapter implements View.OnClickListener{
	
	HideableAdapter madapter;
	FoldAdapter foldadapter;
	ListView mlistView;
	public CanFoldAdapter(HideableAdapter adapter,ListView listview){
		madapter = adapter;
		foldadapter = new FoldAdapter();
		addSection(foldadapter);
		addSection(madapter);
		// Starts hidden to match FoldAdapter's initial folded state.
		madapter.setIsShow(false);
		mlistView = listview;
	}
	
	/**
	 * Hides the toggle row as well as the wrapped section.
	 */
	public void hide(){
		foldadapter.setIsShow(false);
		madapter.setIsShow(false);
	}
	
	private View.OnClickListener listener;
	public void setListener(View.OnClickListener l){
		listener = l;
	}

	@Override
	public void onClick(View v) {
		foldadapter.isfold = !foldadapter.isfold;
		// Unfolded means shown: after the first tap isfold becomes false and the wrapped section
		// appears.
		final boolean isshow = !foldadapter.isfold;
		madapter.setIsShow(isshow);
		notifyDataSetChanged();
		if(listener!=null){
			listener.onClick(v);
		}
		if(mlistView!=null){
			// Selects the position equal to the full row count, which is the end of the list.
			mlistView.setSelection(mlistView.getAdapter().getCount());
		}
	}
	
	private class FoldAdapter extends HideableAdapter{

		/**
		 * True means folded; the arrow then shows the "open" icon.
		 */
		boolean isfold = true;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null){
				view = WUtils.inflate(parent.getContext(),
						R.layout.task_list_item_folder, null);
			}
			// The listener is set on every bind, so recycled row views also keep the fold handler.
			view.setOnClickListener(CanFoldAdapter.this);
			ImageView img = (ImageView)view.findViewById(R.id.imArrow);
			img.setImageResource(isfold?R.drawable.gen_infor_open:R.drawable.gen_infor_folded_up);
			return view;
		}
		
	}
}
