/*
 * Shows a patrol record's photos or videos in a single inflated view that the list gets back
 * whatever the position. setData stores the record, refreshes the media list from the record's
 * file infos and notifies the list that the data changed.
 */
package com.garbenor.socialgov.patriotic.patrol;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.ReportUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class PatrolPhotoAdapter extends HideableAdapter{
	
	PatrolInfo mPatrolInfo;
	View mContentView;
	
	public PatrolPhotoAdapter(Context context){
		this.mContentView = SystemUtils.inflate(context, R.layout.patriotic_patrol_adapter_photo);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mContentView;
	}

	public void setData(PatrolInfo patrolInfo){
		// A null argument fails this test, so the previous record is kept and its media are drawn
		// again.
		if(patrolInfo instanceof PatrolInfo){
			this.mPatrolInfo = patrolInfo;
		}
		SimpleViewHolder viewHolder = SimpleViewHolder.get(mContentView);
		LinearListView lvPhotos = (LinearListView) viewHolder.findView(R.id.lvPhotoOrVideo);
		
		// If no record has ever been set, the media list is hidden instead of being filled.
		if(mPatrolInfo != null){
			ReportUtils.updatePhoneOrVideo(lvPhotos, mPatrolInfo.getFileInfos());
		}else{
			lvPhotos.setVisibility(View.GONE);
		}
		
		// Tells the list the data has changed so it redraws this row.
		notifyDataSetChanged();
	}
}
