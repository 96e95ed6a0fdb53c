/*
 * Draws TaskItem rows from the party_building_task_adapter layout. Each recycled row view keeps
 * its holder in its tag. The holder finds its child views once, then update fills them from an
 * item. The status tag, description, address block and two divider lines are shown or hidden
 * depending on which item fields are empty.
 */
package com.garbenor.party.shuangbaodao;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.SimpleGridPicsAdapter;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.base.ViewUtils;
import com.garbenor.waiqing.xunfang.casex.base.BaseListViewHolder;

public class TaskListAdapter extends SetBaseAdapter<TaskItem>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskListItemViewHolder holder;
		// Inflates only when no recycled view is given; a reused view gets its holder back from
		// the tag and skips the lookups.
		if(convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.party_building_task_adapter, null);
			holder = new TaskListItemViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (TaskListItemViewHolder) convertView.getTag();
		}
		holder.update(getItem(position));
		return convertView;
	}
	
	public static class TaskListItemViewHolder extends BaseListViewHolder{
		
		public TextView tvTaskName;
		public TextView tvTaskLocation;
		public TextView tvTaskStatus;
		public TextView tvTaskNum;
		
		public TextView tvTaskDesc;
		public ListView listView;
		
		public TextView tvTaskAppoint;
		
		public View taskAddrContainer;
		public View taskAppointContainer;
		public View line2;
		public View line3;
		
		public TaskListItemViewHolder(View rootView) {
			super(rootView);
			tvTaskName = (TextView) rootView.findViewById(R.id.tv_task_name);
			tvTaskLocation = (TextView) rootView.findViewById(R.id.tv_task_location);
			tvTaskStatus = (TextView) rootView.findViewById(R.id.tv_task_status);
			tvTaskNum = (TextView) rootView.findViewById(R.id.tv_task_num);
			
			tvTaskDesc = (TextView) rootView.findViewById(R.id.tv_task_desc);
			// The nested picture list gets its adapter once per row view; update replaces that
			// adapter's contents and does not create a new adapter.
			listView = (ListView) rootView.findViewById(R.id.lv);
			Utils.initListView(listView);
			listView.setAdapter(new SimpleGridPicsAdapter(4));
			
			tvTaskAppoint = (TextView) rootView.findViewById(R.id.tv_task_appoint);
			
			taskAddrContainer = rootView.findViewById(R.id.ll_task_addr);
			taskAppointContainer = rootView.findViewById(R.id.ll_task_appoint);
			line2 = rootView.findViewById(R.id.line2);
			line3 = rootView.findViewById(R.id.line3);
		}

		@Override
		public void update(Object obj) {
			if(obj instanceof TaskItem){
				TaskItem item = (TaskItem) obj;
				String status = TaskUtils.getTaskStatusDesc(item.status);
				// An empty status description from TaskUtils hides the tag, so rows with an
				// unknown status show no tag.
				if(!TextUtils.isEmpty(status)){
					tvTaskStatus.setVisibility(View.VISIBLE);
					tvTaskStatus.setText(status);
					tvTaskStatus.setTextColor(TaskUtils.getTaskStatusColor(item.status));
					tvTaskStatus.setBackgroundResource(R.drawable.gen_tag_org);
				}else{
					tvTaskStatus.setVisibility(View.GONE);
				}
				
				tvTaskName.setText(item.name);
				String code = item.code;
				// The row line reads as the code, four spaces, then the assign time, for example
				// "T01    指派时间：03-05 14:30".
				String assignTime = Utils.getFormatDate("MM-dd HH:mm", item.task_assign_time);
				tvTaskNum.setText(code + "    指派时间：" + assignTime);
				
				ViewUtils.setTextAndHideWhenEmpty(tvTaskDesc, item.desc);
				
				((SimpleGridPicsAdapter) listView.getAdapter()).replaceAll(item.pics, listView);
				
				if(!Utils.isEmpty(item.location)){
					tvTaskLocation.setText(item.location);
					taskAddrContainer.setVisibility(View.VISIBLE);
				}else{
					taskAddrContainer.setVisibility(View.GONE);
				}
				
				// The line under the description area is hidden only when the description and the
				// pictures are both empty.
				if(Utils.isEmpty(item.desc) && Utils.isEmpty(item.pics)){
					line2.setVisibility(View.GONE);
				}else{
					line2.setVisibility(View.VISIBLE);
				}
				
				// line3 follows the same location check as the address container above.
				if(Utils.isEmpty(item.location)){
					line3.setVisibility(View.GONE);
				}else{
					line3.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}

}
