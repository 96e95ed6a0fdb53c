/*
 * Shows one object's details as a single prebuilt view: a list of its fields and, when it has
 * files, a photo or video strip. The view is inflated once in the constructor, and getView returns
 * it for every position. setData fills it and can be called again to refill the same view.
 * getInfoItem turns the fields into rows: the QR code field is drawn by the QR code builder, and
 * every other field by ObjectFieldInfoItemViewProvider.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.field.FieldItem;
import com.garbenor.field.FieldUtils;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.base.FieldInfoItemViewProvider;
import com.garbenor.socialgov.field.FieldInfoItemBuilder;
import com.garbenor.socialgov.patriotic.ReportUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查数据具体信息界面Adapter
 *
 */
public class ObjectInfoAdapter extends HideableAdapter{

	View mContentView;
	
	ObjectInfo mObjectInfo;

	public ObjectInfoAdapter(Context context) {
		mContentView = SystemUtils.inflate(context, R.layout.patriotic_patrol_adapter_object_info);
		SimpleViewHolder.get(mContentView);
	}
	
	public void setData(ObjectInfo objectInfo) {
		// A null object leaves both the view and the previously held object untouched.
		if(objectInfo == null){
			return;
		}
		mObjectInfo = objectInfo;
		
		SimpleViewHolder holder = SimpleViewHolder.get(mContentView);
		
		LinearListView lvInfo = (LinearListView) holder.findView(R.id.lvInfo);
		InfoItemAdapter adapter = (InfoItemAdapter) lvInfo.getAdapter();
		// The row adapter is created on the first call and reused afterwards, so later calls only
		// replace its items.
		if(adapter == null){
			adapter = new InfoItemAdapter();
			adapter.setDefaultViewProvider(new FieldInfoItemViewProvider());
			lvInfo.setAdapter(adapter);
		}
		List<FieldItem> list = FieldUtils.getFieldItem(objectInfo);
		adapter.replaceAll(getInfoItem(list));
		
		LinearListView lvPhotoOrVideo = (LinearListView) holder.findView(R.id.lvPhotoOrVideo);
		// The strip is hidden when the file list is null or empty.
		if (mObjectInfo != null && mObjectInfo.getFileInfos() != null && 
				mObjectInfo.getFileInfos().size() > 0) {
			lvPhotoOrVideo.setVisibility(View.VISIBLE);
			ReportUtils.updatePhoneOrVideo(lvPhotoOrVideo, mObjectInfo.getFileInfos());
		} else {
			lvPhotoOrVideo.setVisibility(View.GONE);
		}
		
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mContentView;
	}
	
	public List<InfoItem> getInfoItem(List<FieldItem> list){
		List<InfoItem> listItem = new ArrayList<InfoItemAdapter.InfoItem>();
		for (FieldItem item : list) {
			// Empty fields produce no row.
			if(item.isEmpty()){
				continue;
			}
			
			if (item.isField("qr_code_url")) {// 二维码特殊处理
				InfoItem infoItem = FieldInfoItemBuilder.createQrCodeInfoItem(item);
				listItem.add(infoItem);
			}else{
				InfoItem infoItem = FieldInfoItemBuilder.createInfoItem(item);
				infoItem.viewProvider(new ObjectFieldInfoItemViewProvider());
				listItem.add(infoItem);
			}
		}
		return listItem;
	}
	
	
}
