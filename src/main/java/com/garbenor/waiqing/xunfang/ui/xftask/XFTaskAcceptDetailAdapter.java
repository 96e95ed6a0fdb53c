/*
 * Renders a task detail as a single list row: a status tag, text, voice, photos, location with a
 * navigation link, a time line, and an optional block of type, level and delay rows. The data
 * comes from setDetail, which must be called before a row can show; until then getView hides the
 * row. Tapping the navigation link opens the location screen with the coordinates stored on that
 * view. formatCharacterYMdHm turns second-based timestamps into short date strings and is also
 * used by the time line.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.text.TextUtils;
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
 * List adapter that shows one task detail, passed in through setDetail, and opens its location
 * when the navigation view is tapped.
 */
public class XFTaskAcceptDetailAdapter extends HideableAdapter implements View.OnClickListener {
	/**
	 * Null until setDetail is called; getView reads every field from it.
	 */
	private XUTaskDetailActivity.XFTaskDetail detail;
	private BaseActivity mActivity;
	/**
	 * Fetched lazily on the first bound row and reused for later binds.
	 */
	private SimplePlayVoiceActivityPlugin mPlayVoicePlug;
	/**
	 * When false, the delay reason and delay time rows are never shown, whatever the detail holds.
	 */
	private boolean needShowDelayReason = false;
	
	public XFTaskAcceptDetailAdapter(BaseActivity activity,boolean needShowDelayReason){
		mActivity = activity;
		this.needShowDelayReason = needShowDelayReason;
	}
	
	/**
	 * Replacing the detail refreshes every bound view through notifyDataSetChanged.
	 */
	public void setDetail(XUTaskDetailActivity.XFTaskDetail detail){
		this.detail = detail;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = WUtils.inflate(parent.getContext(), R.layout.task_list_item_taskdetail,null);
		}
		// A null detail leaves the row in place but GONE, so nothing shows before data arrives.
		if(detail != null){
			SimpleViewHolder holder = new SimpleViewHolder(convertView);
			convertView.setVisibility(View.VISIBLE);
			

			holder.setText(R.id.tvappoint, mActivity.getString(R.string.xunfang_task_acceptnumber, detail.code));
			TextView tvtime = (TextView) holder.findView(R.id.tvtime);
			// Maps each known status code to a tag drawable, text and colour; any other code keeps
			// the tag's space but makes it invisible.
			if(detail.status ==3 ){
				tvtime.setVisibility(View.VISIBLE);
				tvtime.setBackgroundResource(R.drawable.gen_tag_grey);
				tvtime.setText(R.string.xunfang_task_statusover);
				tvtime.setTextColor(0xffaaaaaa);
			}else if(detail.status ==5){
				tvtime.setVisibility(View.VISIBLE);
				tvtime.setBackgroundResource(R.drawable.gen_tag_redex);
				tvtime.setText(R.string.xunfang_task_statuswaitescomplete);
				tvtime.setTextColor(0xffe04a28);
			}else if(detail.status == 4){
				tvtime.setVisibility(View.VISIBLE);
				tvtime.setBackgroundResource(R.drawable.gen_tag_org);
				tvtime.setText(R.string.xunfang_task_waiteaccept);
				tvtime.setTextColor(0xfffe861b);
			}else if(detail.status == 2 || detail.status==8){
				
				// Statuses 2 and 8 share a code path, and the launching intent's flag decides
				// whether they get the handle or check styling.
				if(mActivity.getIntent().getBooleanExtra("waitecheck2waitehandle", false)){
					tvtime.setVisibility(View.VISIBLE);
					tvtime.setBackgroundResource(R.drawable.gen_tag_blue);
					tvtime.setText(R.string.xunfang_task_waitehandle);
					tvtime.setTextColor(0xff45a0e6);
				}else{
					tvtime.setVisibility(View.VISIBLE);
					tvtime.setBackgroundResource(R.drawable.gen_tag_org);
					tvtime.setText(R.string.xunfang_task_waitecheck);
					tvtime.setTextColor(0xfffe861b);
				}
			}else if(detail.status == 6){
				tvtime.setVisibility(View.VISIBLE);
				tvtime.setBackgroundResource(R.drawable.gen_tag_grey);
				tvtime.setText(R.string.xunfang_task_statuswaitesassign);
				tvtime.setTextColor(0xffaaaaaa);
			}else if(detail.status == 1 || detail.status==7){
				tvtime.setVisibility(View.VISIBLE);
				tvtime.setBackgroundResource(R.drawable.gen_tag_blue);
				tvtime.setText(R.string.xunfang_task_waitehandle);
				tvtime.setTextColor(0xff45a0e6);
			}else{
				tvtime.setVisibility(View.INVISIBLE);
			}
			
			TextView tvcontent = (TextView) holder.findView(R.id.tvContent);
			WUtils.setTextEmptyGone(tvcontent, detail.content, tvcontent);
			if(mPlayVoicePlug == null){
				mPlayVoicePlug = WUtils.getSinglePlugin(mActivity, SimplePlayVoiceActivityPlugin.class);
			}
			// The voice view, photo list and location are refreshed on every bind, so a recycled
			// row never keeps the previous detail's media.
			WUtils.updateHttpVoiceUI(mPlayVoicePlug,holder.findView(R.id.viewVoice), detail.voice);
			WUtils.updateListPhoto((LinearListView) holder.findView(R.id.lvPhotos), detail.pic);
			WUtils.setTextEmptyGone((TextView) holder.findView(R.id.tvLocation), detail.location, holder.findView(R.id.viewLocation));
			SerializableLatLng serializableLatLng = new SerializableLatLng(detail.lat, detail.lng, detail.location);
			// The coordinates ride on the view's tag, so onClick can read them back without
			// touching the adapter's fields.
			holder.findView(R.id.tvNavigation).setTag(serializableLatLng);
			holder.findView(R.id.tvNavigation).setOnClickListener(this);

			// Waiting for acceptance shows the upload time, otherwise the end time
			if(detail.status == 4){
				// A timestamp of zero or less counts as missing and hides the whole time row
				// rather than formatting it.
				if(detail.up_time <=0){
					holder.setVisible(R.id.viewtime, View.GONE);
				}else{
					holder.setVisible(R.id.viewtime, View.VISIBLE);
					holder.setText(R.id.tvdealinetime, formatCharacterYMdHm(detail.up_time));
				}
			}else{
				if(detail.end_time <=0){
					holder.setVisible(R.id.viewtime, View.GONE);
				}else{
					holder.setVisible(R.id.viewtime, View.VISIBLE);
					holder.setText(R.id.tvdealinetime, formatCharacterYMdHm(detail.end_time));
				}
			}
			
			holder.setVisible(R.id.line, View.GONE);
			
			LinearLayout llayout = (LinearLayout) holder.findView(R.id.viewDetail);
			// Clearing the container first stops rebinds of a recycled view from piling up
			// duplicate rows.
			llayout.removeAllViews();
			
			String reason = "";
			if(TextUtils.isEmpty(detail.delay_reason)){
				// The reason falls back to a resource string when empty, so with
				// needShowDelayReason true it is never empty and the info block always shows.
				reason = llayout.getResources().getString(R.string.task_wu);
			}else{
				reason = detail.delay_reason;
			}
			String dealtime = detail.delay_time;
			
			if(!needShowDelayReason){
				reason = "";
				dealtime = "";
			}
			
			// The block is hidden only when all four values are empty.
			boolean haveInfo = !(TextUtils.isEmpty(detail.type_name) && TextUtils.isEmpty(detail.level_name) 
					&& TextUtils.isEmpty(reason) && TextUtils.isEmpty(dealtime));
			if(haveInfo){
				llayout.setVisibility(View.VISIBLE);
				
				if(!TextUtils.isEmpty(detail.type_name)){
					TextView tv = addTextView(llayout);
					tv.setText(WUtils.getString(R.string.type)+": "+detail.type_name);
				}
				if(!TextUtils.isEmpty(detail.level_name)){
					TextView tv = addTextView(llayout);
					tv.setText(WUtils.getString(R.string.level)+": "+detail.level_name);
				}
				if(!TextUtils.isEmpty(reason)){
					TextView tv = addTextView(llayout);
					tv.setText(WUtils.getString(R.string.xunfang_task_reseaon)+": "+reason);
				}
				try{
					if(!TextUtils.isEmpty(dealtime)){
						TextView tv = addTextView(llayout);
						// The delay time is a seconds string scaled to milliseconds, so "90"
						// becomes 90000; a value that is not a number throws and is swallowed by
						// the catch, and no time text is set.
						dealtime = Long.valueOf(dealtime)*1000L+"";
						tv.setText(WUtils.getString(R.string.xunfang_task_delaytime)+": "+DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(Long.valueOf(dealtime))));
					}
				}catch (Exception e) {
				}
				
				// The separator line is shown only together with the info block.
				holder.setVisible(R.id.line, View.VISIBLE);
			}else{
				llayout.setVisibility(View.GONE);
				holder.setVisible(R.id.line, View.GONE);
			}
		}else{
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Appends a styled TextView to the container and returns it, so the caller only has to set its
	 * text; rows show in the order they are added.
	 */
	protected TextView addTextView(LinearLayout llayout){
		TextView tv = new TextView(mActivity);
		tv.setTextColor(0xff7d7d7d);
		int padding = WUtils.dipToPixel(2);
		tv.setPadding(0, padding, 0, padding);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		llayout.addView(tv);
		return tv;
	}

	@Override
	public void onClick(View v) {
		// Only the navigation view sends clicks to this listener, and its tag was set in getView.
		if(v.getId() == R.id.tvNavigation){
			SerializableLatLng serializableLatLng = (SerializableLatLng) v.getTag();
			if(serializableLatLng != null){
				SimpleFunLocationActivity.SimpleLocationShow simpleLocationShow = new SimpleFunLocationActivity.SimpleLocationShow();
				simpleLocationShow.setTitleName(WUtils.getString(R.string.task_xunfang_jq)+WUtils.getString(R.string.location))
				.setPopupName(WUtils.getString(R.string.task_xunfang_jq_upload)).setMarkerName(WUtils.getString(R.string.task_xunfang_jq))
				.setLat(serializableLatLng.lat).setLng(serializableLatLng.lng).setLocation(serializableLatLng.location);
				SystemUtils
				.launchActivity(mActivity, SimpleFunLocationActivity.class, WUtils.buildDetailBundle(simpleLocationShow));
			}
		}
	}

	
	/**
	 * Takes seconds, so 90 becomes 90000 ms before formatting. Dates in the current year drop the
	 * year and use "MM-dd HH:mm"; others use "yyyy-MM-dd HH:mm". Any failure is printed and yields
	 * an empty string.
	 */
	public static String formatCharacterYMdHm(long timeStamp) {
		timeStamp = timeStamp*1000;
		try {
			if (DateUtils.isInCurrentYear(timeStamp)) {
				return DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(timeStamp));
			} else {
				return DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeStamp));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return "";
	}
}
