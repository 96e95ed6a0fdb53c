/*
 * Shows a single suggestion input view inside a list; the layout is inflated and its fields
 * injected once, in the constructor.
 */
package com.garbenor.waiqing.ui.approval;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ApprovalSuggestionAdapter extends HideableAdapter{

	@ViewInject(idString="etSuggestion")
	public EditText mEditText;
	@ViewInject(idString="tvSuggestion")
	public TextView mTextView;
	
	View mConvertView;
	
	public ApprovalSuggestionAdapter(Context context){
		mConvertView = SystemUtils.inflate(context, R.layout.approval_adapter_suggestion);
		FinalActivity.initInjectedView(this, mConvertView);
	}
	
	/**
	 * Focus moves to the suggestion box each time the list asks for this view, and the same view
	 * is returned at every position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mEditText.requestFocus();
		return mConvertView;
	}

}
