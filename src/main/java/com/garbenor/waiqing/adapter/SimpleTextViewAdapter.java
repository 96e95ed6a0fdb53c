package com.garbenor.waiqing.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Adapter of one line of text, for a tip or a title in a sectioned list. Paddings are in dp.
 */
public class SimpleTextViewAdapter extends HideableAdapter{

	/**
	 * One view made in the constructor and returned for every row; it is never rebuilt.
	 */
	private TextView mTextView;

	public SimpleTextViewAdapter(Context context){
		mTextView = new TextView(context);
		// AbsListView params, because the view goes straight into a list as a row.
		mTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	}

	public TextView getTextView(){
		return mTextView;
	}

	public SimpleTextViewAdapter setText(CharSequence text){
		mTextView.setText(text);
		return this;
	}

	public SimpleTextViewAdapter setColorResId(int colorResId){
		mTextView.setTextColor(WUtils.getColor(colorResId));
		return this;
	}

	/**
	 * In sp, so the text follows the user's font scale.
	 */
	public SimpleTextViewAdapter setTextSize(int sp){
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return this;
	}

	/**
	 * Each value is turned from dp to pixels with the view's context.
	 */
	public SimpleTextViewAdapter setPadding(int left,int top,int right,int bottom){
		Context c = mTextView.getContext();
		mTextView.setPadding(SystemUtils.dipToPixel(c, left), SystemUtils.dipToPixel(c, top), 
				SystemUtils.dipToPixel(c, right), SystemUtils.dipToPixel(c, bottom));
		return this;
	}

	@Override
	public int getCount() {
		// Hidden means no row at all.
		return isShow() ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// The row can't be clicked or selected.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mTextView;
	}
}
