/*
 * Lists recorded (ended) video sessions and plays the tapped one through VedioLiveManager's record
 * player. Refresh and load-more request "/live/index/list" with status "2". The runner registered
 * in onCreate turns the reply into VideoInfo rows, and VideoRecordAdapter and ViewHoder render
 * them. Each row shows the creator, the department, the duration, the start-to-end time range and
 * an interrupted marker.
 */
package com.garbenor.waiqing.xunfang.ui.video;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.CheckNoResultItemObserver;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshActivity;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

import net.tsz.afinal.annotation.view.ViewInject;

public class VideoRecordListActivity extends SimplePullToRefreshActivity<VideoInfo>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The event key matches what pushEventRefresh and pushEventLoad send, so both use this
		// list runner.
		mEventManager.registerEventRunner("/live/index/list", new SimpleGetListRunner("/live/index/list", VideoInfo.class));
		setNoResultTextId(R.string.xunfang_video_record_nodata);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.xunfang_video_record;
		baseAttribute.mActivityLayoutId= R.layout.xunfang_video_pulltorefreshactivity;
	}
	
	@Override
	protected SetBaseAdapter<VideoInfo> onCreateSetAdapter() {
		VideoRecordAdapter adapter = new VideoRecordAdapter();
		// The observer passes each item-count change to the pull-to-refresh plugin, which can then
		// switch to the "no data" view set below.
		adapter.registerItemObserver(new CheckNoResultItemObserver(mPullToRefreshPlugin));
		return adapter;
	}

	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		HashMap<String, String> params = new HashMap<String, String>();
		// Status "2" asks for recorded sessions; the live list uses "1" on the same path.
		params.put("status", "2");
		pushEventRefresh("/live/index/list",new Object[]{params});
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		super.onStartLoadMore(adapter);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", "2");
		pushEventLoad("/live/index/list",new Object[]{params});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View anchorView) {
		super.onItemClick(parent, item, anchorView);
		if (item instanceof VideoInfo) {
			final VideoInfo videoInfo = (VideoInfo) item;
			// On Wi-Fi playback starts at once. On any other state, including no network, a
			// confirmation dialog is shown first.
			if (SystemUtils.isWifi(VideoRecordListActivity.this)) {
				// 自定义管理模块VedioLiveManager
				VedioLiveManager.getInstance().lunchVideoRecordPlayActivity(VideoRecordListActivity.this, videoInfo.url,
						videoInfo.create_user.name, videoInfo.create_user.dept_name, videoInfo.location);
			} else {
				showYesNoDialog(R.string.xunfang_video_record_play,
						R.string.xunfang_video_record_looklater, R.string.xunfang_video_record_tip1, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(which == DialogInterface.BUTTON_POSITIVE){
									VedioLiveManager.getInstance().lunchVideoRecordPlayActivity(VideoRecordListActivity.this, videoInfo.url,
											videoInfo.create_user.name, videoInfo.create_user.dept_name, videoInfo.location);
								}
								dialog.cancel();
							}
						});
			}
		}
	}
	
	private static class VideoRecordAdapter extends SetBaseAdapter<VideoInfo> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// buildConvertView reuses or inflates the record layout and keeps a ViewHoder in the
			// tag, which update then fills.
			convertView = buildConvertView(ViewHoder.class, convertView, parent.getContext(),
					R.layout.xunfang_video_adapter_record);
			((ViewHoder) convertView.getTag()).update((VideoInfo) getItem(position));
			return convertView;
		}
	}
	
	private static class ViewHoder{
		@ViewInject(idString="imgvideo")
		ImageView imgvideo;
		@ViewInject(idString="tvdep")
		TextView tvdep;
		@ViewInject(idString="tvinterrupt")
		TextView tvinterrupt;
		@ViewInject(idString="tvname")
		TextView tvname;
		@ViewInject(idString="tvtime")
		TextView tvtime;
		@ViewInject(idString="tvtimelength")
		TextView tvtimelength;
		
		public void update(VideoInfo info){
			WQApplication.setBitmap(imgvideo,info.cover,R.drawable.default_pic);
			tvname.setText(info.create_user.name);
			tvdep.setText(info.create_user.dept_name);
			// The duration is end_time minus start_time, in the same unit as those fields,
			// formatted by XUtils.getDisTimeShow.
			tvtimelength.setText(XUtils.getDisTimeShow(info.end_time - info.start_time));
			// Only end_status 1 shows the interrupted marker; any other value hides it.
			tvinterrupt.setVisibility(info.end_status == 1?View.VISIBLE : View.GONE);
			// The text is the start date, then the start time, "~", and the end time. If the end
			// falls on a different day than the start, the next-day label and a space are placed
			// before the end time.
			tvtime.setText(DateFormatUtils.format(info.start_time,DateFormatUtils.getBarsMd())+" " + DateFormatUtils.format(info.start_time, DateFormatUtils.getHms()) 
					+ "~"+ (DateUtils.isDateDayEqual(info.start_time, info.end_time)?"":WUtils.getString(R.string.xunfang_video_nextday)+" ") + DateFormatUtils.format(info.end_time,DateFormatUtils.getHms()));
		}
	}
	
	
}
