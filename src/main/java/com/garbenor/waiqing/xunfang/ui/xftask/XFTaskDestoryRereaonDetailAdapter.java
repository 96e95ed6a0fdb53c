/*
 * Adapter that shows why a task was voided, when, and by whom, using the detail passed to
 * setDetail; until a detail is set, the row is created but hidden.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.task.R;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Date;

public class XFTaskDestoryRereaonDetailAdapter extends HideableAdapter
{
	private BaseActivity mActivity;
	private XUTaskDetailActivity.XFTaskDetail detail;
	
	public XFTaskDestoryRereaonDetailAdapter(BaseActivity activity){
		mActivity=activity;
	}
	
	public void setDetail(XUTaskDetailActivity.XFTaskDetail detail) {
		this.detail = detail;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=WUtils.inflate(parent.getContext(), R.layout.task_list_item_destoryreson, null);
		}
		
		// Visibility is reset on each bind because a recycled row may have been hidden by an
		// earlier call made while no detail was set.
		if(detail!=null){
			convertView.setVisibility(View.VISIBLE);
			
			((TextView)convertView.findViewById(R.id.tvRereaon)).setText(detail.finish_remark);//作废原因
			((TextView)convertView.findViewById(R.id.tvdealinetime)).setText(formatCharacterYMdHm(detail.finish_time));//作废时间
			((TextView)convertView.findViewById(R.id.tvdealineuser)).setText(mActivity.getString(R.string.xunfang_task_destoryuser, detail.deal_user.name));//作废人员
		}else{
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public static String formatCharacterYMdHm(long time) {
		// Input is in seconds; for example, 90 becomes 90000 ms before formatting. Dates in the
		// current year drop the year (MM-dd HH:mm), others include it, and any failure yields an
		// empty string.
		time = time * 1000L;
		try {
			if (DateUtils.isInCurrentYear(time)) {
				return DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(time));
			} else {
				return DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";

	}
	
}
