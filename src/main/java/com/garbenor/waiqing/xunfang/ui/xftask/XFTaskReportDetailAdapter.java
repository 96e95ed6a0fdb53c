/*
 * Turns one task detail into a single list row showing its report: who submitted it and how many
 * times, when, its text, voice, photos and location. Tapping the navigation view opens a map
 * screen for the report's coordinates, which are carried in that view's tag. The row stays hidden
 * while no detail is set.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.task.R;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Date;

/**
 * 汇报warapper
 *
 */
public class XFTaskReportDetailAdapter extends HideableAdapter implements View.OnClickListener{
	
	private XUTaskDetailActivity.XFTaskDetail detail;
	private BaseActivity mActivity;
	
	/**
	 * Fetched on the first bound row and then kept, so every later row uses the same voice
	 * playback plugin from the activity.
	 */
	private SimplePlayVoiceActivityPlugin mPlayVoicePlug;

	public XFTaskReportDetailAdapter(BaseActivity activity){
		mActivity=activity;
	}
	
	public void setDetail(XUTaskDetailActivity.XFTaskDetail detail){
		this.detail=detail;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = WUtils.inflate(parent.getContext(), R.layout.task_list_item_taskdetail, null);
		}
		if(detail==null){
			convertView.setVisibility(View.GONE);
		}else{
			SimpleViewHolder sh = new SimpleViewHolder(convertView);
			convertView.setVisibility(View.VISIBLE);
			//提交次数xxx提交于
			sh.setText(R.id.tvappoint, WUtils.getString(R.string.xunfang_task_submittimes,detail.reportinfo.report_user.name,detail.reportinfo.times));
			sh.setText(R.id.tvtime, formatCharacterYMdHm(detail.reportinfo.create_time));
			
			TextView tvContent=(TextView)sh.findView(R.id.tvContent);
			WUtils.setTextEmptyGone(tvContent, detail.reportinfo.content,(View)tvContent);
			
			if(mPlayVoicePlug==null){
				mPlayVoicePlug = WUtils.getSinglePlugin(mActivity, SimplePlayVoiceActivityPlugin.class);
			}
			WUtils.updateHttpVoiceUI(mPlayVoicePlug, sh.findView(R.id.viewVoice), detail.reportinfo.voice);
			WUtils.updateListPhoto((LinearListView) sh.findView(R.id.lvPhotos),detail.reportinfo.pic);
			//图文信息隐藏掉
			LinearLayout llDetail=(LinearLayout)sh.findView(R.id.viewDetail);
			llDetail.setVisibility(View.GONE);
			
			WUtils.setTextEmptyGone((TextView)sh.findView(R.id.tvLocation), detail.reportinfo.location, sh.findView(R.id.viewLocation));
			SerializableLatLng latLng=new SerializableLatLng(detail.reportinfo.lat, detail.reportinfo.lng,detail.reportinfo.location);
			// The coordinates travel in the tag, so onClick reads them from the tapped view rather
			// than from adapter state.
			sh.findView(R.id.tvNavigation).setTag(latLng);
			sh.findView(R.id.tvNavigation).setOnClickListener(this);
			
			sh.setVisible(R.id.line, View.GONE);

			LinearLayout llTime=(LinearLayout)sh.findView(R.id.viewtime);
			llTime.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Appends a grey, 14dip TextView with 2dip top and bottom padding to the given layout and
	 * returns it for the caller to fill.
	 */
	protected TextView addTextView(LinearLayout llDetail){
		TextView textView = new TextView(mActivity);
		textView.setTextColor(0xff7d7d7d);//设置内容颜色
		int padding = WUtils.dipToPixel(2);
		textView.setPadding(0, padding, 0, padding);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		llDetail.addView(textView);
		return textView;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tvNavigation){
			SerializableLatLng latlng=(SerializableLatLng) v.getTag();
			// A view without a tag opens nothing.
			if(latlng!=null){
				SimpleFunLocationActivity.SimpleLocationShow show=new SimpleFunLocationActivity.SimpleLocationShow()
				.setTitleName(WUtils.getString(R.string.task_xunfang_jq)+WUtils.getString(R.string.location))
				.setPopupName(WUtils.getString(R.string.task_xunfang_jq_upload))
				.setMarkerName(WUtils.getString(R.string.task_xunfang_jq))
				.setLat(latlng.lat)
				.setLng(latlng.lng)
				.setLocation(latlng.location);
				SystemUtils.launchActivity(mActivity, SimpleFunLocationActivity.class, WUtils.buildDetailBundle(show));
			}
		}
	}
	
	/**
	 * Takes a time in seconds and multiplies it by 1000 for milliseconds; for example, 1700000000
	 * becomes 1700000000000. The year is dropped when that moment falls in the current year,
	 * giving MM-dd HH:mm instead of yyyy-MM-dd HH:mm. Any failure while formatting is printed and
	 * yields an empty string.
	 */
	public static String formatCharacterYMdHm(long second) {
		long t=second*1000;
		 try{
			 if (DateUtils.isInCurrentYear(t)) {
				 return DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(t));
			}
			return DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
		 }catch (Throwable e) {
			e.printStackTrace();
			return "";
		 }
		
	}


}
