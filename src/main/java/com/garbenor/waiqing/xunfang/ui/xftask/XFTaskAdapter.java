/*
 * Renders each task as a list row and opens a screen picked by the task's state when a row is
 * tapped. getView builds or reuses a row through buildConvertView with the Holder type, fills it
 * through Holder.update, and sets this adapter as the row's click listener. onClick reads the task
 * back from the Holder kept as the row's tag, so whatever update last stored is what a tap acts
 * on. formatCharacterYMdHm turns second-based timestamps into the row's time text.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.task.R;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.task.TaskEx;
import com.garbenor.waiqing.ui.task.TaskReportFillActivity;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

public class XFTaskAdapter extends SetBaseAdapter<TaskEx> implements View.OnClickListener{
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // The row is expected to carry a Holder as its tag, because both the next line and
		 // onClick cast getTag to Holder.
		 View v = buildConvertView(Holder.class, convertView, parent.getContext(), R.layout.task_list_item);
		 ((Holder)v.getTag()).update((TaskEx)getItem(position));
		 v.setOnClickListener(this);
		return v;
	}
	
	public static class Holder{
		@ViewInject(idString="img")
		ImageView img;
		@ViewInject(idString="title")
		TextView title;
		@ViewInject(idString="appoint")
		TextView appoint;
		@ViewInject(idString="statue")
		TextView statue;
		@ViewInject(idString="time")
		TextView time;
		/**
		 * The task last bound to this row; it changes whenever a recycled row is updated, and
		 * onClick reads it.
		 */
		private TaskEx tag;
		
		public void update(TaskEx task){
			tag = task;
			WQApplication.setThumbBitmap(img, task.pic, R.drawable.default_pic);
			// Location must be non-null, since the StringBuilder(String) constructor rejects null.
			StringBuilder builder = new StringBuilder(task.location);
			
			if(!TextUtils.isEmpty(task.type_name)){
				builder.append("["+task.type_name+"]");
			}
			// Reset on every bind because rows are recycled and an earlier bind may have limited
			// the row to two lines.
			title.setMaxLines(Integer.MAX_VALUE);
			// Fallback chain for the title: location plus type, else content (capped at two
			// lines), else the voice label, else the photo count. For example, with empty location
			// and type, empty content, null voice and pic_num 3, only the last branch runs and
			// shows the photo count text.
			if(builder.length() <= 0 && !TextUtils.isEmpty(task.content)){
				builder.append(task.content);
				title.setMaxLines(2);
			}
			if(builder.length() <= 0 && task.voice != null){
        		builder.append(WUtils.getString(R.string.xunfang_jq_voice));
        	}
			if(builder.length() <= 0 && task.pic_num > 0){
        		builder.append(WUtils.getString(R.string.xunfang_jq_hasphotonumber,task.pic_num));
        	}
			title.setText(builder);
			
			// Statuses 4 and 5 show up_user's name, or nothing when it is empty; every other
			// status needs create_user and deal_user to be non-null.
			if(task.status == 4 || task.status == 5){
				if(TextUtils.isEmpty(task.up_user.name)){
					appoint.setText("");
				}else{
					appoint.setText(WUtils.getString(R.string.xunfang_task_collectuser, task.up_user.name));
				}
			}else{
				appoint.setText(WUtils.getString(R.string.xunfang_task_appointto,task.create_user.name,task.deal_user.name));
			}
			
			// A create_time of zero or less leaves the time blank instead of formatting it.
			if(task.create_time <= 0){
				time.setText("");
			}else{
				time.setText(formatCharacterYMdHm(task.create_time));
			}
			// Made visible again because a recycled row may have been hidden by the final else.
			statue.setVisibility(View.VISIBLE);
			if(task.status == 1){
				
				statue.setBackgroundResource(R.drawable.gen_tag_blue);
				statue.setText(R.string.xunfang_task_statuswaitehandle);
				statue.setTextColor(0xff45a0e6);
			}else if(task.status == 2){
				statue.setBackgroundResource(R.drawable.gen_tag_org);
				statue.setText(R.string.xunfang_task_waitecheck);
				statue.setTextColor(0xfffe861b);
			}else if(task.status == 3){
				statue.setBackgroundResource(R.drawable.gen_tag_grey);
				statue.setText(R.string.xunfang_task_statusover);
				statue.setTextColor(0xffaaaaaa);
				// Statuses 3 and 5 replace the creation time with finish_time, and this call does
				// not check for zero.
				time.setText(formatCharacterYMdHm(task.finish_time));
			}else if(task.status == 5){
				
				statue.setBackgroundResource(R.drawable.gen_tag_redex);
				statue.setText(R.string.xunfang_task_statuswaitescomplete);
				statue.setTextColor(0xffe04a28);
				time.setText(formatCharacterYMdHm(task.finish_time));
			}
			else{
				// INVISIBLE keeps the tag's space in the layout, so rows without a status keep the
				// same alignment.
				statue.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the Holder set up for this row, so holder.tag is the task bound most
		// recently.
		Holder holder = (Holder) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putString("task_id", holder.tag.getId());
		// check_status 3 is tested before any status, so it opens the report screen in detail mode
		// whatever the status is.
		if(holder.tag.check_status == 3){
			bundle.putBoolean("detail", true);
			SystemUtils.launchActivity((Activity)v.getContext(), TaskReportFillActivity.class, bundle);
		}else if(holder.tag.status == 3 || holder.tag.status == 5){
			SystemUtils.launchActivity((Activity)v.getContext(), XUTaskDetailActivity.class, bundle);
		}else if(holder.tag.status == 1){
			bundle.putBoolean("detail", false);
			SystemUtils.launchActivity((Activity)v.getContext(), TaskReportFillActivity.class, bundle);
		}else if(holder.tag.status == 2){
			SystemUtils.launchActivity((Activity)v.getContext(), XFTaskCheckActivity.class, bundle);
		}else if(holder.tag.status == 4){
			SystemUtils.launchActivity((Activity)v.getContext(), XFTaskAcceptFillActivity.class, bundle);
		}else if(holder.tag.status == 6){
			SystemUtils.launchActivity((Activity)v.getContext(), TaskAssignFillActivity.class, bundle);
		}
	}
	
	/**
	 * Input is in seconds and is scaled to milliseconds; 1,000 s becomes 1,000,000 ms. Times in
	 * the current year drop the year, and any Throwable leads to an empty string.
	 */
	public static String formatCharacterYMdHm(long time){
		time *= 1000;
		try {
			if(DateUtils.isInCurrentYear(time)){
				return DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(time));
			}else{
				return DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}
}
