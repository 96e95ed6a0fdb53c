/*
 * Lets a form field hold one chosen object, picked either from an object list screen or by
 * scanning a QR code. The chosen object is shown through PatrolFillObjectAdapter, and its id is
 * written into the submitted request. The field's CustomField settings are captured when the field
 * is laid out. They supply the object type id given to the adapter and to both launched screens,
 * and they decide whether the scan icon appears. Both launches register a request code for this
 * item, and each result passes through onHandleActivityResult into addItem.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.ToastManager;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldLayoutList;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldLayoutChooseObject extends CustomFieldLayoutList<ObjectInfo>{
	
	/**
	 * Key in the field's settings for the object type id, which is forwarded to the adapter and to
	 * both launched screens.
	 */
	public static final String KEY_OBJECT_TYPE_ID = "object_type_id";
	public static final String KEY_IS_SHOW_SCAN = "is_show_scan";
	
	CustomField mCustomField;
	PatrolFillObjectAdapter mPatrolFillObjectAdapter;

	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter infoItemAdapter,
			InfoItem infoItem, CustomField customField) {
		// Kept so that adapter creation and the add and scan launches can read this field's
		// settings.
		mCustomField = customField;
		return super.onLayoutFieldLayout(infoItemAdapter, infoItem, customField);
	}

	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected SetBaseAdapter<ObjectInfo> onCreateSetAdapter() {
		// Reads mCustomField, so this relies on onLayoutFieldLayout having run first.
		mPatrolFillObjectAdapter = new PatrolFillObjectAdapter(getActivity(),
				mCustomField.getString(KEY_OBJECT_TYPE_ID));
		return mPatrolFillObjectAdapter;
	}
	
	@Override
	protected void onAddClicked(View v) {
		super.onAddClicked(v);
		InfoItem item = getInfoItem();
		
		Bundle b = new Bundle();
		b.putString("title", mCustomField.getAlias());
		b.putString(KEY_OBJECT_TYPE_ID, mCustomField.getString(KEY_OBJECT_TYPE_ID));
		// The request code is registered against this item's id, tying the returned result to this
		// field.
		SystemUtils.launchActivityForResult(mActivity, ObjectListActivity.class, b, 
				mActivity.registerLaunchCode(item.getId()));
	}
	
	private void onScan(View v){
		SystemUtils.launchActivityForResult(mActivity, PatrolScanQrCodeActivity.class, 
				new BundleBuilder().putString("Utils.EXTRA_TITLE", 
						WUtils.getString(R.string.patriotic_scan_qr_code))
				.putString(KEY_OBJECT_TYPE_ID, mCustomField.getString(KEY_OBJECT_TYPE_ID))
				.build(), 
				mActivity.registerLaunchCode(getInfoItem().getId()));
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ivIcon){
			onScan(v);
		}else{
			super.onClick(v);
		}
	}


	@Override
	public void onBuildFillHttpValue(String id, DataContext context,
			Propertys propertys) {
		// Writes the id of the first held item under the field id; since addItem keeps at most one
		// object, that is the chosen one.
		propertys.put(id, getAllItem().get(0).getId());
	}

	@Override
	protected void onSetGroupTitleView(CustomField customField, int position,
			InfoItem infoItem, View convertView) {
		super.onSetGroupTitleView(customField, position, infoItem, convertView);
		
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		// The scan icon is shown unless the setting is explicitly false.
		if(customField.getBoolean(KEY_IS_SHOW_SCAN, true)){
			ivIcon.setVisibility(View.VISIBLE);
			ivIcon.setImageResource(R.drawable.ic_scan);
			ivIcon.setOnClickListener(this);
		}else{
			ivIcon.setVisibility(View.GONE);
		}
		
		convertView.findViewById(R.id.bg).setBackgroundColor(WUtils.getColor(R.color.white));
		ImageView ivPlus = (ImageView) convertView.findViewById(R.id.ivPlus);
		if(ivPlus != null){
			ivPlus.setImageResource(R.drawable.patrol_add_object);
		}
	}

	@Override
	public void onHandleActivityResult(int requestCode, InfoItem v, Intent data) {
		// The object list and the scan answer with a DataContext that carries the chosen object.
		addItem((ObjectInfo) ((DataContext) data.getSerializableExtra("result")).object);
	}

	@Override
	public void addItem(ObjectInfo item) {
		setExpand(true);
		// Picking the object already held only shows a toast and leaves the list unchanged.
		if(getAllItem().contains(item)){
			ToastManager.getInstance().show(R.string.patriotic_toast_choose_in);
		}else{
			// Replaces the whole list rather than appending, so the field holds one object:
			// picking B while A is held leaves only B.
			List<ObjectInfo> list = new ArrayList<ObjectInfo>();
			list.add(item);
			mItemAdapter.replaceAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	protected ListAdapter onCreateAadpter(SetBaseAdapter<ObjectInfo> adapter) {
		return adapter;
	}
}
