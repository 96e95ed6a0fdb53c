/*
 * Manages EditTexts placed inside list rows. Each managed field stays unfocusable until clicked; a
 * click makes it focusable, focuses it and opens the soft keyboard. InputMethodHelper reports
 * keyboard changes: on open every registered Hideable is hidden, and on close the last clicked
 * field is unfocused and the Hideables are shown again. mLastFocus links the click handler and the
 * close callback.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garbenor.adapter.Hideable;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.ui.InputMethodHelper;
import com.garbenor.waiqing.ui.ViewHideable;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonViewHideable;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class EditTextInListViewHelper implements InputMethodHelper.OnInputMethodListener{

	/**
	 * The field focused by the last click; reset to null when the keyboard closes.
	 */
	private EditText mLastFocus;
	/**
	 * Created lazily on the first add; null means there is nothing to hide.
	 */
	private List<Hideable> mViewsHideWhenSoftInputOpen;

	public EditTextInListViewHelper(BaseActivity act) {
		// Listening starts at construction, and the helper itself is not kept.
		InputMethodHelper helper = new InputMethodHelper();
		helper.startListen(act, this);
	}
	
	public EditTextInListViewHelper setTabButtonListView(HListView lvTabButton){
		if(lvTabButton != null){
			addHideableWhenSoftInputOpen(new TabButtonViewHideable(lvTabButton));
		}
		return this;
	}
	
	public EditTextInListViewHelper addViewHideWhenSoftInputOpen(View view) {
		if(view != null){
			addHideableWhenSoftInputOpen(new ViewHideable(view));
		}
		return this;
	}
	
	/**
	 * 在软键盘弹出时隐藏的View
	 */
	public EditTextInListViewHelper addHideableWhenSoftInputOpen(Hideable hideView) {
		if(hideView != null){
			if(mViewsHideWhenSoftInputOpen == null){
				mViewsHideWhenSoftInputOpen = new ArrayList<Hideable>();
			}
			mViewsHideWhenSoftInputOpen.add(hideView);
		}
		return this;
	}

	public void manageEditText(final EditText et) {
		// Fields start unfocusable, so only the click listener below can focus them.
		et.setFocusableInTouchMode(false);
		et.setFocusable(false);
		et.setOnTouchListener(new HandleScrollTouchListener(et));
		et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Takes touch focus away from the previously clicked field first, so only one
				// managed field is focusable at a time.
				if (mLastFocus != null && mLastFocus != view) {
					mLastFocus.setFocusableInTouchMode(false);
					mLastFocus.clearFocus();
				}
				
				final EditText et = (EditText) view;
				et.setFocusable(true);
				et.setFocusableInTouchMode(true);
				et.requestFocus();
				
				InputMethodManager imm = (InputMethodManager) XApplication.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, 0);
				mLastFocus = et;
				// Posted so it runs after the click is handled; switching the cursor off and on
				// again forces it visible on the newly focused field.
				et.post(new Runnable() {
					
					@Override
					public void run() {
						et.setCursorVisible(false);
						et.setCursorVisible(true);
					}
				});
			}
		});
	}
	
	@Override
	public void onInputMethodOpend() {
		if(mViewsHideWhenSoftInputOpen != null){
			for(Hideable hideView : mViewsHideWhenSoftInputOpen){
				hideView.setIsShow(false);
			}
		}
	}

	@Override
	public void onInputMethodClosed() {
        // Returns the field to the unfocusable state set by manageEditText, with its cursor
        // hidden.
        if (mLastFocus != null) {
            mLastFocus.clearFocus();
            mLastFocus.setFocusableInTouchMode(false);
            mLastFocus.setFocusable(false);
            mLastFocus.setCursorVisible(false);
            mLastFocus = null;
        }
        
        if(mViewsHideWhenSoftInputOpen != null){
			for(Hideable hideView : mViewsHideWhenSoftInputOpen){
				hideView.setIsShow(true);
			}
		}
	}
	
	private static class HandleScrollTouchListener implements View.OnTouchListener {

        EditText et;

        public HandleScrollTouchListener(EditText edit) {
            this.et = edit;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event to the view's own handling, so the click listener
            // from manageEditText still fires.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Rect bounds = new Rect();
                    // Example: if the last line ends at 180px in a 120px-tall field, the parent is
                    // asked not to intercept; if it ends at 100px, nothing changes.
                    et.getLineBounds(et.getLineCount() - 1, bounds);
                    //文本内容超出控件高度时，阻止父控件拦截触摸事件，让EditText自身滚动
                    if (bounds.bottom > et.getHeight()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;

                default:

                    break;

            }
            return false;
        }
    }

}
