/*
 * Draws each chosen object in the choose-object field as a card with a type icon and a name, and
 * opens ObjectDetailActivity when the card is tapped. The object type id given at construction
 * picks the icon and the name field shown, and it is passed on to the detail screen.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.ReportUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;

public class PatrolFillObjectAdapter extends SetBaseAdapter<ObjectInfo> implements View.OnClickListener{
	
	Activity mActivity;
	String mObjectTypeId;
	
	public PatrolFillObjectAdapter(Activity activity,String objectTypeId){
		mActivity = activity;
		mObjectTypeId = objectTypeId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(parent.getContext(), R.layout.patriotic_patrol_adapter_fill_object, null);
		}
		ObjectInfo objectInfo = (ObjectInfo) getItem(position);
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		
		ImageView ivCard = (ImageView) holder.findView(R.id.ivCard);
		ivCard.setImageResource(ReportUtils.nameConvertIconId(mObjectTypeId));
		// For type id "2" the dit field is shown in place of name.
		if ("2".equals(mObjectTypeId)) {
			holder.setText(R.id.tvName, objectInfo.dit);
		} else {
			holder.setText(R.id.tvName, objectInfo.name);
		}
		holder.setVisible(R.id.tvType, false);
		convertView.setOnClickListener(this);
		// The object is stored on the row under the tvName id so that onClick can read back which
		// object was tapped.
		convertView.setTag(R.id.tvName, objectInfo);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ObjectInfo objectInfo = (ObjectInfo) v.getTag(R.id.tvName);
		Intent intent = new Intent(mActivity, ObjectDetailActivity.class);
		intent.putExtra("data", objectInfo);
		intent.putExtra("title", objectInfo.name);
		intent.putExtra("object_type_id", mObjectTypeId);
		mActivity.startActivity(intent);
	}
}
