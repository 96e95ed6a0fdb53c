package com.garbenor.waiqing.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Adds a "back to the level above" row at the top of a multi-level list; a tap goes to the
 * listener.
 */
public class BackPrevLevelAdapterWrapper extends AdapterWrapper{

	private View.OnClickListener mListener;
	/**
	 * The back row shows by default.
	 */
	private boolean mShowBackPrevView = true;

	public BackPrevLevelAdapterWrapper(ListAdapter adapter,View.OnClickListener listener) {
		super(adapter);
		mListener = listener;
	}

	public void setShowBackPrevView(boolean show){
		// Notifies only on a real change.
		if(mShowBackPrevView != show){
			mShowBackPrevView = show;
			notifyDataSetChanged();
		}
	}

	/**
	 * Rows placed before the wrapped list: 1 while the back row shows, else 0.
	 */
	private int offset(){
		return mShowBackPrevView ? 1 : 0;
	}

	@Override
	public int getCount() {
		return super.getCount() + offset();
	}

	@Override
	public Object getItem(int position) {
		// With the back row shown, position 3 is wrapped item 2.
		return position < offset() ? null : super.getItem(position - offset());
	}

	@Override
	public long getItemId(int position) {
		return position < offset() ? -1 : super.getItemId(position - offset());
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The back row gets its own type past the wrapped types, so only back rows are recycled
		// into it.
		return position < offset() ? super.getViewTypeCount() : super.getItemViewType(position - offset());
	}

	@Override
	public boolean isEnabled(int position) {
		// The back row is not enabled as a list item; taps reach it through its own click
		// listener.
		return position >= offset() && super.isEnabled(position - offset());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position < offset()){
			// Any view that is not a TextView is replaced by a new one.
			TextView tv = convertView instanceof TextView ? (TextView)convertView : new TextView(parent.getContext());
			tv.setText(R.string.back_prev_level);
			tv.setTextColor(WUtils.getColor(R.color.blue));
			tv.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(12), WUtils.dipToPixel(15), WUtils.dipToPixel(12));
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// Set on every bind, so a recycled view also gets the constructor's listener.
			tv.setOnClickListener(mListener);
			return tv;
		}
		return super.getView(position - offset(), convertView, parent);
	}
}
