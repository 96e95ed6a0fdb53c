/*
 * Single-view section adapter for a case's base info. setData fills text, photos, an info-item
 * list, videos and the first voice clip from a CaseBase, or clears them for null, then calls
 * notifyDataSetChanged. getInfoItem turns reflected fields into info items, skipping empty ones
 * and routing type, location and time fields to dedicated builders.
 */
package com.garbenor.socialgov.casex.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.field.FieldItem;
import com.garbenor.field.FieldUtils;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.field.FieldInfoItemBuilder;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseBaseAdapter extends HideableAdapter{
	
	View mContentView;
	public CaseBaseAdapter(Context context){
		mContentView = SystemUtils.inflate(context, R.layout.case_base_info_adapter);
		SimpleViewHolder svh = SimpleViewHolder.get(mContentView);
		LinearListView lvPhoto = svh.findView(R.id.lvPhoto);
		// Starts the photo list empty until setData supplies pictures.
		WUtils.updateListPhoto(lvPhoto,null);
	}
	
	public void setData(CaseBase caseBase){
		SimpleViewHolder svh = SimpleViewHolder.get(mContentView);
		LinearListView lv = svh.findView(R.id.lvInfo);
		// Created lazily on the first call and reused afterwards, so repeated setData calls
		// replace items rather than stacking adapters.
		InfoItemAdapter adapter = (InfoItemAdapter)lv.getAdapter();
		if(adapter == null){
			adapter = new InfoItemAdapter();
			adapter.setDefaultViewProvider(new FieldInfoItemViewProvider());
			lv.setAdapter(adapter);
		}
		LinearListView lvVideo = svh.findView(R.id.layoutVideo);
		LinearListView lvPhoto = svh.findView(R.id.lvPhoto);
		if(caseBase != null){
			TextView tvContent = svh.findView(R.id.tvContent);
			WUtils.setTextEmptyGone(tvContent, caseBase.content, tvContent);
			
			WUtils.updateListPhoto(lvPhoto, caseBase.pics);
			List<FieldItem> listField = FieldUtils.getFieldItem(caseBase);
			adapter.replaceAll(getInfoItem(listField));
			CaseUtils.updateVideo(lvVideo, caseBase.video_list);
			Context context = mContentView.getContext();
			// Voice playback needs the activity-scoped plugin, so the voice view is updated only
			// when the view's context is a BaseActivity; only the first voice is shown.
			if(context instanceof BaseActivity){
				SimplePlayVoiceActivityPlugin plugin = SimplePlayVoiceActivityPlugin
						.getInstance((BaseActivity)context);
				WUtils.updateHttpVoiceUI(plugin, svh.findView(R.id.viewVoice), 
						WUtils.getFirstItem(caseBase.voices));
			}
		}else{
			// Null data hides videos and empties photos and items, but leaves the content text and
			// voice view as they were.
			lvVideo.setVisibility(View.GONE);
			WUtils.updateListPhoto(lvPhoto, null);
			adapter.clear();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mContentView;
	}
	
	public static List<InfoItemAdapter.InfoItem> getInfoItem(List<FieldItem> listField){
		List<InfoItemAdapter.InfoItem> liItem = new ArrayList<>();
		for(FieldItem fi : listField){
			// Empty fields are dropped; time and overall_time share the time builder.
			if(fi.isEmpty()){
				continue;
			}
			if(fi.isField("type_name")){
				liItem.add(FieldInfoItemBuilder.createTypeInfoItem(fi));
			}else if(fi.isField("location")){
				liItem.add(FieldInfoItemBuilder.createLocationInfoItem(fi));
			}else if(fi.isField("time") || fi.isField("overall_time")){
				liItem.add(FieldInfoItemBuilder.createTimeInfoItem(fi));
			}else{
				liItem.add(FieldInfoItemBuilder.createInfoItem(fi));
			}
		}
		return liItem;
	}
}
