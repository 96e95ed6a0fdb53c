/*
 * Base model for one work-report list entry: author fields, a finished flag and a comment count,
 * with subclasses supplying report time, submit time, summary and pictures.
 */
package com.garbenor.waiqing.ui.workreport;

import android.text.TextUtils;

import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.ui.a.comment.ListCommentPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.util.List;

public abstract class ListItem extends BaseItem implements ListCommentPlugin.ListCommentItemBase{
	
	private static final long serialVersionUID = 1L;
	public String uname;
	public String uid;
	public String avatar;
	public int comm_num;
	/**
	 * 表示汇报的日期或者周次
	 */
	public abstract long getWorkreportTime();
	public abstract long getSubmitTime();
	public abstract String getCurSummary();
	public abstract List<String> getPics();
	public boolean is_finish;
	
	public ListItem(String pId) {
		super(pId);
	}

	@Override
	public int getTotalCommCount() {
		return comm_num;
	}

	@Override
	public void addTotalCommCount(int pCount) {
		// The count changes in place; a negative pCount lowers it.
		comm_num += pCount;
	}

	private String mSubmitTimeShow;
	/**
	 * The formatted submit time is cached on first use, so later changes to the submit time are
	 * not shown; an empty result is recomputed on the next call.
	 */
	public String getSubmitTimeShow(){
		if(TextUtils.isEmpty(mSubmitTimeShow)){
			mSubmitTimeShow = DateFormatUtils.formatMdHm(getSubmitTime());
		}
		return mSubmitTimeShow;
	}
}
