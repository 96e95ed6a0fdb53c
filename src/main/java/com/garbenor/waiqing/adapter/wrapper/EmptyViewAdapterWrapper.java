package com.garbenor.waiqing.adapter.wrapper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Shows a line of tip text while the list is empty. With autoShowEmpty false it shows only after
 * showEmptyView.
 */
public class EmptyViewAdapterWrapper extends AdapterWrapper{

	private Activity mActivity;
	/**
	 * By default the tip shows whenever the list is empty.
	 */
	private boolean mAutoShowEmpty = true;
	/**
	 * Matters only when autoShowEmpty is false.
	 */
	private boolean mShowEmpty;
	private CharSequence mEmptyText;

	public EmptyViewAdapterWrapper(Activity activity,ListAdapter adapter) {
		super(adapter);
		mActivity = activity;
	}

	public EmptyViewAdapterWrapper setAutoShowEmpty(boolean auto){
		mAutoShowEmpty = auto;
		// Doesn't notify; the change shows at the next refresh.
		return this;
	}

	public EmptyViewAdapterWrapper setEmptyText(CharSequence text){
		mEmptyText = text;
		return this;
	}

	public void showEmptyView(){
		mShowEmpty = true;
		notifyDataSetChanged();
	}

	public void hideEmptyView(){
		mShowEmpty = false;
		notifyDataSetChanged();
	}

	private boolean isEmptyShowing(){
		// Only an empty wrapped list shows the tip. With auto off and no showEmptyView call, an
		// empty list has 0 rows.
		return super.getCount() == 0 && (mAutoShowEmpty || mShowEmpty);
	}

	@Override
	public int getCount() {
		// Exactly one row, the tip, while it shows.
		return isEmptyShowing() ? 1 : super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return isEmptyShowing() ? null : super.getItem(position);
	}

	@Override
	public int getViewTypeCount() {
		// One more type for the tip row.
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isEmptyShowing() ? super.getViewTypeCount() : super.getItemViewType(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// The tip row is not enabled.
		return !isEmptyShowing() && super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(isEmptyShowing()){
			// Any view that is not a TextView is replaced by a new one.
			TextView tv = convertView instanceof TextView ? (TextView)convertView : new TextView(mActivity);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(WUtils.getColor(R.color.gray));
			tv.setPadding(0, WUtils.dipToPixel(40), 0, WUtils.dipToPixel(40));
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			// A null text leaves a blank row with 40 dp of padding above and below.
			tv.setText(mEmptyText);
			return tv;
		}
		return super.getView(position, convertView, parent);
	}
}
