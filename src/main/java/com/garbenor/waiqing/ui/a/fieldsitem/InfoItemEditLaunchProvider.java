/*
 * Lets a fill screen edit an item's value inline. Launching an item marks it as editing, attaches
 * this object as its text watcher and refreshes it. Each text change is written both to the item's
 * info text and to the host's DataContext for that id. Only one item is edited at a time: starting
 * another edit, or the input method closing, ends the current one by clearing its editing flag,
 * removing the watcher and refreshing the item.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.InputMethodHelper;

public class InfoItemEditLaunchProvider implements FillActivity.InfoItemLaunchProvider,InputMethodHelper.OnInputMethodListener,TextWatcher{
	
	private InfoItemAdapter.InfoItem mLastEditInfoItem;
	private InfoItemEditHost mActivity;
	
	public <A extends Activity & InfoItemEditHost> InfoItemEditLaunchProvider(A activity){
		// Listens for input-method open and close so that dismissing the keyboard ends the edit;
		// the host's hide-keyboard-on-outside-click setting is switched off.
		new InputMethodHelper().startListen(activity, this);
		mActivity = activity;
		mActivity.setUseEditTextClickOutSideHideIMM(false);
	}
	
	@Override
	public void onLaunch(FillActivity.InfoItemLaunchInfo launchInfo, InfoItemAdapter.InfoItem infoItem, View itemView, FillActivity activity) {
		// Only items that show an arrow are editable. The previous edit is closed first so this
		// watcher is not left on an older item.
		if(infoItem.mShowArrow){
    		currentInputFinish(true);
    		infoItem.mIsEditing = true;
    		mLastEditInfoItem = infoItem;
    		infoItem.addEditTextWatcher(this);
    		mActivity.notifyInfoItemChanged(infoItem.getId());
		}
	}
	
	@Override
	public void onInputMethodClosed() {
		currentInputFinish(false);
	}
	
	@Override
	public void onInputMethodOpend() {
	}
	
	protected void currentInputFinish(boolean isNewEditStart){
		if(mLastEditInfoItem != null){
			mLastEditInfoItem.mIsEditing = false;
			if(mLastEditInfoItem.mEditTextWatchers != null){
				mLastEditInfoItem.mEditTextWatchers.remove(this);
			}
			mActivity.notifyInfoItemChanged(mLastEditInfoItem.getId());
			mLastEditInfoItem = null;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(mLastEditInfoItem != null){
			// The trimmed text becomes both the id and the display string, so typing " 42 " stores
			// "42".
			String id = String.valueOf(s).trim();
			mLastEditInfoItem.info(id);
			mActivity.setDataContext(mLastEditInfoItem.getId(), buildFindResult(mLastEditInfoItem.getId(), id));
		}
	}
	
	/**
	 * Reuses the DataContext already held for the id when there is one, keeping its other fields,
	 * and overwrites only id and showString with the typed value.
	 */
	public DataContext buildFindResult(String id,String name){
		DataContext find = mActivity.getDataContext(id);
		if(find == null){
			find = new DataContext(name);
		}
		find.id = name;
		find.showString = name;
		return find;
	}
}
