/*
 * Draws an input filter row as a read-only, rounded gray text box that opens an input dialog on
 * tap and writes the confirmed text back as the filter's current data. getView builds or rebinds
 * the row and fills the box from the filter's showString. The dialog reuses the row's input type,
 * watchers and filters, and confirming calls setInputText, which trims the text and stores it in a
 * new DataContext. run pushes the box's current text as filter data without trimming.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.dialog.BaseDialog;
import com.garbenor.waiqing.utils.WUtils;

public class InputFilterItemViewProviderVersion2 implements InfoItemAdapter.FillItemViewProvider,InfoItemAdapter.InfoItemUpdater,Runnable{

	/**
	 * Points at the edit text of the row bound most recently; getView sets it on both new and
	 * recycled rows, and setInputText and run use it.
	 */
	EditText mEditText;
	
	private FilterItem mFilterItem;
	
	public InputFilterItemViewProviderVersion2(FilterItem filterItem){
		mFilterItem = filterItem;
	}

	@Override
	public View getView(int position, final InfoItemAdapter.InfoItem item, View view,
			ViewGroup parent, InfoItemAdapter adapter) {
		if(view == null){
			// The inflated input is wrapped in a horizontal layout so the LeftRightSpace padding
			// applies and the row is at least 26dp tall.
			LinearLayout llBg = new LinearLayout(parent.getContext());
			llBg.setOrientation(LinearLayout.HORIZONTAL);
			llBg.setGravity(Gravity.CENTER_VERTICAL);
			llBg.setMinimumHeight(WUtils.dipToPixel(26));
			int leftRightSpace = adapter.getUIStyleProvider().getUIInfoInt("LeftRightSpace");
			llBg.setPadding(leftRightSpace, 0, leftRightSpace, 0);
			
			view = SystemUtils.inflate(parent.getContext(), R.layout.filteritem_input);
			final EditText editText = (EditText) view.findViewById(R.id.etInput);
			mEditText = editText;
			mEditText.setInputType(item.mEditInputType);
			WUtils.addTextWatchers(mEditText, item.mEditTextWatchers);
			if(item.mEditInputFilters != null){
				mEditText.setFilters(item.mEditInputFilters);
			}
			mEditText.clearFocus();
			// Not focusable, so tapping never brings up the keyboard in the list; text is edited
			// only in the dialog.
			mEditText.setFocusable(false);
			mEditText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputDialog dlg = new InputDialog(v.getContext());
					dlg.setCanceledOnTouchOutside(true);
					dlg.setTitle(mFilterItem.getName());
					// The dialog starts with the box's current text and the same input rules as
					// the row.
					dlg.setInfo(editText.getText());
					
					EditText etInput = dlg.mEtInput;
					etInput.setInputType(item.mEditInputType);
					WUtils.addTextWatchers(etInput, item.mEditTextWatchers);
					if(item.mEditInputFilters != null){
						etInput.setFilters(item.mEditInputFilters);
					}
					dlg.show();
					
					dlg.setOnClickListener(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the OK button stores the text; any other button just closes the
							// dialog.
							if(which == DialogInterface.BUTTON_POSITIVE){
								setInputText(((InputDialog)dialog).getInfo());
							}
							dialog.dismiss();
						}
					});
				}
			});
			
			GradientDrawable gd = new GradientDrawable();
			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setCornerRadius(WUtils.dipToPixel(2));
			// A rounded 2dp rectangle with this ARGB fill forms the box background.
			gd.setColor(0xccd9d9d9);
			
			WUtils.setViewBackground(view, gd);
			llBg.addView(view, new LinearLayout.LayoutParams(-1, -1));
			view = llBg;
		}else{
			mEditText = (EditText) view.findViewById(R.id.etInput);
		}
		
		// Text comes from the filter's current data on every bind and is empty when there is none
		// or its showString is empty, so a reset filter clears the box.
		if(mEditText != null){
			DataContext fd = mFilterItem.getCurrentFilterData();
			if(fd != null && !TextUtils.isEmpty(fd.showString)){
				mEditText.setText(fd.showString);
			}else{
				mEditText.setText("");
			}
		}
		return view;
	}
	
	public void setInputText(CharSequence text) {
		// The trimmed text is both the value and the shown string of the new filter data, so "
		// abc " stores "abc".
		String value = text.toString().trim();
		mEditText.setText(value);
		DataContext dc = new DataContext(value);
		dc.showString = value;
		mFilterItem.setCurrentFilterData(dc);
    }

	@Override
	public void run() {
		// Unlike setInputText, the text is used as typed, without trimming.
		String value = mEditText.getText().toString();
		DataContext dc = new DataContext(value);
		dc.showString = value;
		mFilterItem.setCurrentFilterData(dc);
	}

	@Override
	public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem item, DataContext data) {
		// Returns false and changes nothing for any item.
		return false;
	}
	
	private class InputDialog extends BaseDialog {

		/**
		 * Field initializers run after BaseDialog's constructor returns, so these lookups rely on
		 * the content view being set by then.
		 */
		TextView mTvTitle = (TextView) findViewById(R.id.tvTitle);
		EditText mEtInput = (EditText) findViewById(R.id.etInput);

		public InputDialog(Context context) {
			super(context);
			// The keyboard is shown when the dialog opens, and the window resizes around it.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		
		@Override
		public void show() {
			super.show();
			// Runs 200ms after show; clearing and then requesting focus, followed by setSelection,
			// puts the caret at the end of the prefilled text.
			mEtInput.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEtInput.clearFocus();
					mEtInput.requestFocus();
					mEtInput.setCursorVisible(true);
					mEtInput.setSelection(mEtInput.getText().length());
				}
			}, 200);
		}

		public void setInfo(CharSequence info) {
			mEtInput.setText(info);
		}

		public CharSequence getInfo() {
			return mEtInput.getText();
		}

		@Override
		public void setTitle(CharSequence title) {
			mTvTitle.setText(title);
		}

		@Override
		protected void onSetContentView() {
			setContentView(R.layout.filter_input_text);
		}

		@Override
		protected View onCreateBtnOK() {
			return findViewById(R.id.btnOK);
		}

		@Override
		protected View onCreateBtnCancel() {
			// There is no cancel button; the dialog closes by a touch outside it or by dismissal
			// after a button press.
			return null;
		}
		
		@Override
		public void cancel() {
			// Hides the keyboard before closing, because the window asks for it to be always
			// visible.
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
			super.cancel();
		}
	}

}
