/*
 * Fills list rows for approval items: the type text, modify time, info and a coloured status
 * label. The status label is drawn by setStatus, which is package-visible and static so that other
 * views in the package can reuse the same mapping.
 */
package com.garbenor.waiqing.ui.approval;

import android.view.View;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.SimpleItemAdapter;

public class ApprovalSetAdapter<E extends ApplyItem> extends SimpleItemAdapter<E> {

	@Override
	protected void onUpdateView(E t, ViewHolder h, View group) {
		super.onUpdateView(t, h, group);
		setTypeText(h.mTextViewType,  t.getTypeContent(),  t.getApplyInfo());
		h.mTextViewTime.setText(t.getModifyTimeShow());
		h.mTextViewInfo.setText(t.getInfo());
		setStatus(h.mTextViewStatus, t.status);
	}
	
	/**
	 * Maps agree, disagree and wait to text, colour and a left icon; any other value, including
	 * Status_Approvaling or null, clears the text and icon but leaves the previous text colour.
	 */
	static void setStatus(TextView tv,String status){
		if(ApprovalUtils.Status_Agree.equals(status)){
			tv.setText(R.string.approval_passed);
    		SystemUtils.setTextColorResId(tv, R.color.green);
    		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.approval_icon_passed, 0, 0, 0);
    	}else if(ApprovalUtils.Status_DisAgree.equals(status)){
    		tv.setText(R.string.approval_refuse);
    		SystemUtils.setTextColorResId(tv, R.color.orange);
    		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.approval_icon_fail, 0, 0, 0);
    	}else if(ApprovalUtils.Status_Wait_Approval.equals(status)){
    		tv.setText(R.string.approval_wait_approval);
    		SystemUtils.setTextColorResId(tv, R.color.blue);
    		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.approval_icon_question, 0, 0, 0);
    	}else{
    		tv.setText(null);
    		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    	}
	}
}
