/*
 * Lists records as two text boxes each and writes typed text straight back into the bound record.
 * Each box gets one watcher for its lifetime, and that watcher reads the record from the box's tag
 * when the text changes, so reused rows always write to the record they currently show. A record
 * marked selected gets focus and the keyboard once and is then unmarked.
 */
package com.garbenor.waiqing.xunfang.casex.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing_xunfang.R;

public class RecordAdapter extends SetBaseAdapter<Record> implements View.OnClickListener{
	
	View.OnClickListener mClickListener;
	boolean mIsEidt;
	
	public RecordAdapter(boolean isEdit){
		mIsEidt = isEdit;
	}
	
	public void setClickListener(View.OnClickListener clickListener){
		mClickListener = clickListener;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.case_record_adapter, null);
		}
		Record item = (Record) getItem(position);
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		EditText etQuestion = (EditText) holder.findView(R.id.tvQuestion);
		etQuestion.setOnClickListener(this);
		// The tag must be set before the setText calls below, so text set during binding is
		// written to this record and not to the row's previous one.
		etQuestion.setTag(item);
		// The extra tag marks that a watcher is already attached, so reused views do not stack
		// watchers.
		if(etQuestion.getTag(R.id.a) == null){
			EditTextWatcher edit = new EditTextWatcher(etQuestion) {
				
				@Override
				public void onRecord(Record record, CharSequence s) {
					record.question = s.toString();
				}
			};
			etQuestion.addTextChangedListener(edit);
			etQuestion.setTag(R.id.a,edit);
		}
		final EditText etAnswer = (EditText) holder.findView(R.id.tvAnswer);
		etAnswer.setOnClickListener(this);
		etAnswer.setTag(item);
		if(etAnswer.getTag(R.id.a) == null){
			EditTextWatcher et = new EditTextWatcher(etAnswer) {
				
				@Override
				public void onRecord(Record record, CharSequence s) {
					record.answer = s.toString();
				}
			};
			etAnswer.addTextChangedListener(et);
			etAnswer.setTag(R.id.a,et);
		}
		holder.setText(R.id.tvQuestion, item.question);
		holder.setText(R.id.tvAnswer, item.answer);
		etQuestion.setEnabled(mIsEidt);
		etAnswer.setEnabled(mIsEidt);
		if(mIsEidt){
			if(isSelected(item)){
				final EditText et = etQuestion;
				et.requestFocus();
				InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, 0);
				// Posted so it runs after the set text is laid out, which puts the cursor at its
				// end.
				et.post(new Runnable() {
					@Override
					public void run() {
						et.setCursorVisible(false);// 失去光标
						et.setCursorVisible(true);// 显示光标
						et.setSelection(et.getText().length());
					}
				});
				// Unmarking stops later redraws from grabbing focus again.
				removeSelectItem(item);
			}
		}
		return convertView;
	}
	
	/**
	 * Watcher bound to one box; subclasses choose which record field the new text goes into.
	 */
	protected abstract class EditTextWatcher implements TextWatcher{
		EditText mEditText;
		
		public EditTextWatcher(EditText edit){
			mEditText = edit;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onRecord((Record)mEditText.getTag(), s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
		
		public abstract void onRecord(Record record,CharSequence s);
	}

	@Override
	public void onClick(View v) {
		if(mClickListener != null){
			mClickListener.onClick(v);
		}
	}
}
