/*
 * Shows patrol records in one of two layouts chosen by the isList flag given to the constructor.
 * List mode shows the record time, object type and person, marks reported records with an icon,
 * and hides navigation. The other mode shows a card, an optional grid name, the person and time,
 * and makes the name row and a navigation icon clickable. Each clickable view carries its
 * PatrolInfo as a tag, and onClick reads that tag back to open either a map view of the place or
 * the object's detail screen.
 */
package com.garbenor.socialgov.patriotic.patrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.filed.ObjectDetailActivity;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

public class PatrolInfoAdapter extends SetBaseAdapter<PatrolInfo> implements View.OnClickListener{
	
	/**
	 * Fixed for the adapter's lifetime, so a reused row always comes from the same mode and keeps
	 * that mode's visibility settings.
	 */
	private boolean isList;
	
	public PatrolInfoAdapter(boolean isList){
		this.isList = isList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.patriotic_patrol_adapter_info_item);
		}
		PatrolInfo patrolInfo = (PatrolInfo) getItem(position);
		SimpleViewHolder viewHolder = SimpleViewHolder.get(convertView);
		viewHolder.setText(R.id.tvName, patrolInfo.name);
		if(isList){
			viewHolder.setVisible(R.id.ivCard, false);
			// The patrol icon shows only when is_report is exactly the string "1"; null or any
			// other value hides it.
			viewHolder.setVisible(R.id.ivPatrol, "1".equals(patrolInfo.is_report));
			viewHolder.setText(R.id.tv1, patrolInfo.create_time);
			viewHolder.setText(R.id.tv2, SocialUtils.formatInfo(R.string.patriotic_patrol_type, patrolInfo.object_type_name));
			viewHolder.setText(R.id.tv3, SocialUtils.formatInfo(R.string.patriotic_patrol_people, patrolInfo.user_name));
			viewHolder.findView(R.id.ivNavigation).setVisibility(View.GONE);
		}else{
			viewHolder.setVisible(R.id.ivCard, true);
			View llName = viewHolder.findView(R.id.llName);
			llName.setOnClickListener(this);
			// The tag is reset on every bind because rows are reused; without it a click would act
			// on the record that last used this row.
			llName.setTag(patrolInfo);
			// An empty or null grid name hides tv1 instead of showing a blank line, and a
			// non-empty one makes it visible again for reused rows.
			if(TextUtils.isEmpty(patrolInfo.grid_name)){
				viewHolder.setVisible(R.id.tv1, false);
			}else{
				viewHolder.setVisible(R.id.tv1, true);
				viewHolder.setText(R.id.tv1, patrolInfo.grid_name);
			}
			viewHolder.setText(R.id.tv2, SocialUtils.formatInfo(R.string.patriotic_patrol_people, patrolInfo.user_name));
			viewHolder.setText(R.id.tv3, SocialUtils.formatInfo(R.string.patriotic_patrol_time, patrolInfo.create_time));
			ImageView ivNavigation = (ImageView) viewHolder.findView(R.id.ivNavigation);
			ivNavigation.setOnClickListener(this);
			ivNavigation.setTag(patrolInfo);
			ivNavigation.setVisibility(View.VISIBLE);
		}
		// The inspection place is set in both modes, after the mode branch.
		viewHolder.setText(R.id.tvLocation, SocialUtils.formatInfo(R.string.patriotic_patrol_inspect_place, patrolInfo.location));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// A view with no PatrolInfo tag is ignored, so only views tagged in getView can trigger a
		// launch.
		PatrolInfo patrolInfo = (PatrolInfo) v.getTag();
		if(patrolInfo != null){
			int id = v.getId();
			if (id == R.id.ivNavigation) {
				// The map screen gets the record's coordinates and location text, with the same
				// string used for the marker and the title.
				SimpleFunLocationActivity.SimpleLocationShow show= new SimpleFunLocationActivity.SimpleLocationShow().setMarkerName(WUtils.getString(R.string.patriotic_patrol_visit_place))
						.setTitleName(WUtils.getString(R.string.patriotic_patrol_visit_place)).setLat(patrolInfo.getLat()).setLng(patrolInfo.getLng())
						.setLocation(patrolInfo.getLocation());
				SystemUtils.launchActivity((Activity)v.getContext(), SimpleFunLocationActivity.class, 
						WUtils.buildDetailBundle(show));
			} else if (id == R.id.llName) {
				Context context = v.getContext();
				// ObjectDetailActivity receives the object's id, its name as the title and its
				// object type under the key "object_type_id".
				Intent intent = new Intent(context, ObjectDetailActivity.class);
				intent.putExtra("id", patrolInfo.object_id);
				intent.putExtra("title", patrolInfo.name);
				intent.putExtra("object_type_id", patrolInfo.object_type);
				context.startActivity(intent);
			}
		}
	}


}
