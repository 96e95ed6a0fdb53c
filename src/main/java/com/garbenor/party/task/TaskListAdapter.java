/*
 * Renders each TaskItem in the task list using convertView recycling with a view holder kept in
 * the view's tag. The holder binds the name with a draft prefix, the handle status, the task
 * number with an optional action label, the description, a photo grid, the address and the assign
 * log. It hides empty sections and the separators between them. Because rows are reused, every
 * branch sets both the visible and the gone state, so no values from a previous item remain.
 */
package com.garbenor.party.task;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.CustomTextAppearanceSpan;
import com.garbenor.tlib.base.SimpleGridPicsAdapter;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.base.ViewUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.base.BaseListViewHolder;

public class TaskListAdapter extends SetBaseAdapter<TaskItem>{
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskListItemViewHolder viewHolder;
		if(convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.party_building_task_adapter, null);
			viewHolder = new TaskListItemViewHolder(convertView);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (TaskListItemViewHolder) convertView.getTag();
		}
		viewHolder.update(getItem(position));
		return convertView;
	}

	public static class TaskListItemViewHolder extends BaseListViewHolder{

		public TextView tvTaskName;
		public TextView tvTaskStatus;
		public ListView listView;
		public TextView tvTaskLocation;
		public TextView tvTaskNum;
		public TextView tvTaskDesc;
		public TextView tvTaskAppoint;
		public View line2;
		public View line3;
		
		public View taskAddrContainer;
		public View taskAppointContainer;
		
		public TaskListItemViewHolder(View convertView) {
			super(convertView);
			tvTaskName = (TextView) convertView.findViewById(R.id.tv_task_name);
			tvTaskLocation = (TextView) convertView.findViewById(R.id.tv_task_location);
			tvTaskStatus = (TextView) convertView.findViewById(R.id.tv_task_status);
			tvTaskNum = (TextView) convertView.findViewById(R.id.tv_task_num);
			tvTaskDesc = (TextView) convertView.findViewById(R.id.tv_task_desc);
			listView = (ListView) convertView.findViewById(R.id.lv);
			Utils.initListView(listView);
			// The photo adapter is created once per holder and reused; update replaces its
			// contents with each item's photos.
			listView.setAdapter(new SimpleGridPicsAdapter(4));
			
			tvTaskAppoint = (TextView) convertView.findViewById(R.id.tv_task_appoint);
			taskAddrContainer = convertView.findViewById(R.id.ll_task_addr);
			taskAppointContainer = convertView.findViewById(R.id.ll_task_appoint);
			line2 = convertView.findViewById(R.id.line2);
			line3 = convertView.findViewById(R.id.line3);
		}

		@Override
		public void update(Object obj) {
			if(obj instanceof TaskItem){
				TaskItem tItem = (TaskItem) obj;
				if("1".equals(tItem.is_draft)){
					// For drafts, the red span covers characters 0 to 3 of label plus name, and
					// the status text is hidden.
					SpannableString sp = new SpannableString(WUtils.getString(R.string.party_draft)+tItem.name);
					sp.setSpan(new TextAppearanceSpan(XApplication.getApplication(), R.style.red), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tvTaskName.setText(sp);
					tvTaskStatus.setVisibility(View.GONE);
				}else{
					tvTaskName.setText(tItem.name);
					tvTaskStatus.setVisibility(View.VISIBLE);
				}
				
				// The status text and color are set even for drafts, where the view is already
				// hidden.
				if(Utils.isTrueOrOne(tItem.handle_status)){
					tvTaskStatus.setText("· "+WUtils.getString(R.string.party_finished));
					tvTaskStatus.setTextColor(0xFF00CC99);
				}else{
					tvTaskStatus.setText("· "+WUtils.getString(R.string.party_wait_handle));
					tvTaskStatus.setTextColor(0xFFFF9900);
				}
				StringBuilder builder = new StringBuilder(WUtils.getString(R.string.party_task_num)).append("：").append(tItem.tasks_code);
				// The extra label is added only when the user can handle the task and it is
				// neither finished nor a draft. The green span covers the last six characters of
				// the built string; if the builder is 20 characters long, the span runs from index
				// 14 to 20.
				if(Utils.isTrueOrOne(tItem.see_handle_status)
						&& !Utils.isTrueOrOne(tItem.handle_status)
						&& !Utils.isTrueOrOne(tItem.is_draft)){
					String status = builder.append(" ").append(WUtils.getString(R.string.party_i_did_it)).toString();
					SpannableString sp = new SpannableString(status);
					sp.setSpan(new CustomTextAppearanceSpan(0xFF00CC99), builder.length()-6, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					tvTaskNum.setText(sp);
				}else{
					tvTaskNum.setText(builder.toString());
				}
				ViewUtils.setTextAndHideWhenEmpty(tvTaskDesc, tItem.describe); 
				
				((SimpleGridPicsAdapter) listView.getAdapter()).replaceAll(tItem.describe_photo, listView);
				// The address container is toggled rather than the text view, so its icon or label
				// hides along with the text.
				if(!Utils.isEmpty(tItem.address)){
					tvTaskLocation.setText(tItem.address);
					taskAddrContainer.setVisibility(View.VISIBLE);
				}else{
					taskAddrContainer.setVisibility(View.GONE);
				}
				if(!Utils.isEmpty(tItem.assign_log)){
					tvTaskAppoint.setText(tItem.assign_log);
					taskAppointContainer.setVisibility(View.VISIBLE);
				}else{
					taskAppointContainer.setVisibility(View.GONE);
				}
				
				// line2 separates the description and photo block, and is shown when either of
				// them has content.
				if(Utils.isEmpty(tItem.describe) && Utils.isEmpty(tItem.describe_photo)){
					line2.setVisibility(View.GONE);
				}else{
					line2.setVisibility(View.VISIBLE);
				}
				// line3 is shown when the address or the assign log exists, the same condition as
				// their containers.
				if(Utils.isEmpty(tItem.address) && Utils.isEmpty(tItem.assign_log)){
					line3.setVisibility(View.GONE);
				}else{
					line3.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	
	
}
