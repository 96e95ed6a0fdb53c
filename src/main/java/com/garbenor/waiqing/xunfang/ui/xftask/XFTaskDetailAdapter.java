/*
 * Adapter that renders one task card from an XFTaskDetail in one of two modes chosen by
 * showdetail. When true it shows the original assignment: who assigned it to whom, the content,
 * voice, photos and address, plus type, level and end-time rows. When false it shows the latest
 * report: reporter, submission count, and the report's own content, voice, photos and address. A
 * navigation view carries the card's coordinates as its tag, and clicking it opens
 * SimpleFunLocationActivity on them. With no detail, or in report mode with no report, the row is
 * hidden.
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
import com.garbenor.im.IMKernel;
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

public class XFTaskDetailAdapter extends HideableAdapter implements View.OnClickListener
{
	private BaseActivity mActivity;
	private XUTaskDetailActivity.XFTaskDetail detail;
	/**
	 * Both flags are read only in getView and their setters do not refresh, so set them before
	 * setDetail or before the next redraw.
	 */
	boolean showdetail=true;
	boolean showtime=false;
	
	public void setShowdetail(boolean showdetail) {
		this.showdetail = showdetail;
	}

	public void setShowtime(boolean showtime) {
		this.showtime = showtime;
	}

	public XFTaskDetailAdapter(BaseActivity mActivity){
		this.mActivity=mActivity;
	}
	
	public void setDetail(XUTaskDetailActivity.XFTaskDetail detail){
		this.detail=detail;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=WUtils.inflate(parent.getContext(), R.layout.task_list_item_taskdetail, null);
		}
		SerializableLatLng latLng=null;
		if(detail!=null){
			SimpleViewHolder viewHolder=new SimpleViewHolder(convertView);
			if(showdetail){
				convertView.setVisibility(View.VISIBLE);
				// Shows the localized self label instead of a name when the handling user is the
				// locally logged-in user.
				String appointuser=detail.deal_user.getId().equals(IMKernel.getLocalUser())?
						WUtils.getString(R.string.wo):detail.deal_user.getName();
				// When assign_user is null, the card credits create_user as the one who assigned
				// the task.
				WaiteHandleActivity.CreateUser user=detail.assign_user==null?detail.create_user:detail.assign_user;//提交人如果为空则为创建人
				String fromuser=user.getName();
				viewHolder.setText(R.id.tvappoint, WUtils.getString(R.string.xunfang_task_appointto,fromuser,appointuser));
				viewHolder.setText(R.id.tvtime, formatCharacterYMdHm(detail.create_time));
				TextView tvContent=(TextView)viewHolder.findView(R.id.tvContent);
				WUtils.setTextEmptyGone(tvContent, detail.content, tvContent);
				if(mPlayVoicePlug==null){
					mPlayVoicePlug=WUtils.getSinglePlugin(mActivity, SimplePlayVoiceActivityPlugin.class);
				}
				WUtils.updateHttpVoiceUI(mPlayVoicePlug, viewHolder.findView(R.id.viewVoice), detail.voice);//语音
				WUtils.updateListPhoto((LinearListView) viewHolder.findView(R.id.lvPhotos), detail.pic);//图片
				WUtils.setTextEmptyGone((TextView) viewHolder.findView(R.id.tvLocation), detail.location,viewHolder.findView(R.id.viewLocation));//地址
				latLng=new SerializableLatLng(detail.lat, detail.lng, detail.location);
			}else{
				if(detail.reportinfo!=null){
					convertView.setVisibility(View.VISIBLE);
					viewHolder.setText(R.id.tvappoint, WUtils.getString(R.string.xunfang_task_submittimes,detail.reportinfo.report_user.name,detail.reportinfo.times));
					viewHolder.setText(R.id.tvtime, formatCharacterYMdHm(detail.reportinfo.create_time));
					TextView tvContent=(TextView)viewHolder.findView(R.id.tvContent);
					WUtils.setTextEmptyGone(tvContent, detail.reportinfo.content, tvContent);
					if(mPlayVoicePlug==null){
						mPlayVoicePlug=WUtils.getSinglePlugin(mActivity, SimplePlayVoiceActivityPlugin.class);
					}
					WUtils.updateHttpVoiceUI(mPlayVoicePlug, viewHolder.findView(R.id.viewVoice), detail.reportinfo.voice);//语音
					WUtils.updateListPhoto((LinearListView) viewHolder.findView(R.id.lvPhotos), detail.reportinfo.pic);//图片
					WUtils.setTextEmptyGone((TextView) viewHolder.findView(R.id.tvLocation), detail.reportinfo.location,viewHolder.findView(R.id.viewLocation));//地址
					latLng=new SerializableLatLng(detail.reportinfo.lat, detail.reportinfo.lng, detail.reportinfo.location);
				}else{
					convertView.setVisibility(View.GONE);
				}
			}
			// latLng is still null when report mode found no report, and onClick treats a null tag
			// as nothing to show.
			viewHolder.findView(R.id.tvNavigation).setTag(latLng);
			viewHolder.findView(R.id.tvNavigation).setOnClickListener(this);
			LinearLayout viewDetail=(LinearLayout) viewHolder.findView(R.id.viewDetail);
			// Rows are rebuilt on every bind; without clearing, a recycled view would keep the
			// previous item's type, level and deadline rows.
			viewDetail.removeAllViews();
			if(showdetail){
				viewDetail.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(detail.type_name)) {
					TextView tvType=addTextView(viewDetail);
					tvType.setText(WUtils.getString(R.string.type)+": "+detail.type_name);
				}
				if (!TextUtils.isEmpty(detail.level_name)) {
					TextView tvLevel=addTextView(viewDetail);
					tvLevel.setText(WUtils.getString(R.string.level)+": "+detail.level_name);
				}
				if(detail.end_time>0){
					TextView tvEndTime=addTextView(viewDetail);
					// The label switches to task_deadline_time only when check_status is 3 and
					// status is neither 2 nor 8; every other combination uses
					// xunfang_task_deadline. The date itself is formatted the same way in both
					// cases.
					if(detail.check_status==3 && detail.status!=2 && detail.status!=8){
						tvEndTime.setText(WUtils.getString(R.string.task_deadline_time)+": "+DateFormatUtils.formatBarsYMdHm(detail.end_time));
					}else{
						tvEndTime.setText(WUtils.getString(R.string.xunfang_task_deadline)+": "+DateFormatUtils.formatBarsYMdHm(detail.end_time));
					}
				}
				// With no type, level or end time there is nothing to list, so both the container
				// and its separator line are hidden.
				if(viewDetail.getChildCount()==0){
					viewDetail.setVisibility(View.GONE);
					viewHolder.setVisible(R.id.line,View.GONE);
				}else{
					viewHolder.setVisible(R.id.line,View.VISIBLE);
				}
			}else{
				viewDetail.setVisibility(View.GONE);
				viewHolder.setVisible(R.id.line,View.GONE);
			}
			
			LinearLayout viewTime=(LinearLayout) viewHolder.findView(R.id.viewtime);
			if(showtime){
				viewTime.setVisibility(View.VISIBLE);
				TextView timetitle=(TextView)viewTime.findViewById(R.id.tvdealinetime);
				timetitle.setText("3:32332");
			}else{
				viewTime.setVisibility(View.GONE);
			}
			
			
		}else{
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Creates a detail row with a fixed grey text color, 2dp vertical padding and 14dip text,
	 * appends it to parent, and returns it for the caller to fill.
	 */
	protected TextView addTextView(LinearLayout parent){
		TextView tv=new TextView(mActivity);
		tv.setTextColor(0xff7d7d7d);
		int padding=WUtils.dipToPixel(2);
		tv.setPadding(0, padding, 0, padding);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		parent.addView(tv);
		return tv;
	}
	
	/**
	 * Resolved lazily from mActivity in getView and reused for every later bind.
	 */
	private SimplePlayVoiceActivityPlugin mPlayVoicePlug;
	
	@Override
	public void onClick(View v) {
		// Only the navigation view is handled here; its tag was set during getView.
		if(v.getId()==R.id.tvNavigation){
			SerializableLatLng location=(SerializableLatLng) v.getTag();
			if(location!=null){
				SimpleFunLocationActivity.SimpleLocationShow locationShow=new SimpleFunLocationActivity.SimpleLocationShow()
				.setTitleName(WUtils.getString(R.string.task_xunfang_jq)+WUtils.getString(R.string.location))
				.setPopupName(WUtils.getString(R.string.task_xunfang_jq_upload))
				.setMarkerName(WUtils.getString(R.string.task_xunfang_jq))
				.setLat(location.lat).setLng(location.lng)
				.setLocation(location.location);
				SystemUtils.launchActivity(mActivity, SimpleFunLocationActivity.class, WUtils.buildDetailBundle(locationShow));
			}
		}
	}

	/**
	 * Same conversion as in XFTaskDestoryRereaonDetailAdapter: seconds are multiplied by 1000, so
	 * 1 becomes 1000 ms. Times in the current year omit the year, and any failure returns an empty
	 * string.
	 */
	public static String formatCharacterYMdHm(long time) {
		time = time * 1000L;
		try {
			if (DateUtils.isInCurrentYear(time)) {
				return DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(time));
			} else {
				return DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";

	}
	
	
}
