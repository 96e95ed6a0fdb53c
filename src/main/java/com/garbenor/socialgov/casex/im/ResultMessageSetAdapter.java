/*
 * Adapts stored result messages to list rows, each drawn from the case_task_result_viewprovider
 * layout and its ResultMessage payload: the picture with a default image, the title in the code
 * view, the formatted time and the recent-chat content.
 */
package com.garbenor.socialgov.casex.im;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.im.XMessage;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class ResultMessageSetAdapter extends SetBaseAdapter<XMessage>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; a new row is inflated only when none is passed in.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.case_task_result_viewprovider, null);
		}
		// A message whose payload is missing or not a ResultMessage throws inside this block; the
		// exception is printed and the row is returned unfilled.
		try {
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			XMessage message = (XMessage) getItem(position);
			ResultMessage resultMessage = (ResultMessage) message.getExtObj();
			ImageView ivPic = (ImageView) holder.findView(R.id.ivPic);
			XApplication.setBitmap(ivPic, resultMessage.pic, R.drawable.default_pic);
			holder.setText(R.id.tvCode, resultMessage.title);
			holder.setText(R.id.tvTime, CaseUtils.formatTime(resultMessage.time));
			TextView textView = (TextView) holder.findView(R.id.tvContent);
			WUtils.setTextEmptyGone(textView, resultMessage.getRecentChatContent(), textView);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return convertView;
	}
	
}
