package com.garbenor.infoitem;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.InputMethodHelper;

/**
 * 点击可编辑条目时转为行内输入，输入法关闭时结束编辑；输入内容同步为条目的值。
 */
public class InfoItemEditLaunchProvider implements FillActivity.InfoItemLaunchProvider, InputMethodHelper.OnInputMethodListener, TextWatcher {

	private InfoItemAdapter.InfoItem mLastEditInfoItem;
	private FillActivity mActivity;

	public InfoItemEditLaunchProvider(FillActivity activity){
		new InputMethodHelper().startListen(activity, this);
		mActivity = activity;
		// 编辑时点输入框外不收起输入法
		mActivity.setUseEditTextClickOutSideHideIMM(false);
	}

	@Override
	public void onLaunch(InfoItemAdapter.InfoItem infoItem, View v, FillActivity activity) {
		currentInputFinish();
		infoItem.mIsEditing = true;
		mLastEditInfoItem = infoItem;
		infoItem.addEditTextWatcher(this);
		mActivity.notifyInfoItemChanged(infoItem.getId());
	}

	@Override
	public void onInputMethodOpend() {
	}

	@Override
	public void onInputMethodClosed() {
		currentInputFinish();
	}

	protected void currentInputFinish(){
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
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(mLastEditInfoItem != null){
			String text = String.valueOf(s).trim();
			mLastEditInfoItem.info(text);
			DataContext dc = mActivity.getDataContext(mLastEditInfoItem.getId());
			if(dc == null){
				dc = new DataContext(text);
			}
			dc.id = text;
			dc.showString = text;
			mActivity.setDataContext(mLastEditInfoItem.getId(), dc);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
