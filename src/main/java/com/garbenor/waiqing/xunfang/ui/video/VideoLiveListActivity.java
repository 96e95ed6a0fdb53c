/*
 * Shows the list of live video sessions that are in progress, with a count header above the rows,
 * and opens the live player when a row is tapped. Refresh and load-more both request
 * "/live/index/list" with status "1" through the runner registered in onCreate. onCreateAdapter
 * stacks a HeaderAdapter section above the row adapter. The header observes the row adapter, so
 * the count it shows follows each change in the loaded item count. Host start and host leave
 * events, plus a return with request code 0, trigger a new refresh.
 */
package com.garbenor.waiqing.xunfang.ui.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.CheckNoResultItemObserver;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshActivity;
import com.garbenor.core.ContentStatusViewProvider;
import com.garbenor.core.Event;
import com.garbenor.core.SimpleActivityContentStatusViewProvider;
import com.garbenor.core.SimpleContentStatusViewProvider;
import com.garbenor.core.XEndlessAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.settings.SettingActivity;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.vediolive.VedioEvent;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 实时视频，视频监控
 */
public class VideoLiveListActivity extends SimplePullToRefreshActivity<VideoInfo>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The runner is registered under the same key that onPullDownToRefresh and onStartLoadMore
		// push, so both requests are handled by this list runner, which parses the results as
		// VideoInfo.
		mEventManager.registerEventRunner("/live/index/list", new SimpleGetListRunner("/live/index/list", VideoInfo.class));
		// This is an opaque ARGB colour literal that sets a light grey background behind the
		// pull-to-refresh list.
		getRefreshView().setBackgroundColor(0xffeeeeee);
		// The wrapper keeps the activity's default status views but replaces the empty-result view
		// with ExSimpleNoResultViewProvider's own layout.
		SimpleContentStatusViewProvider content = new SimpleActivityContentStatusViewProvider(this);
		content.setNoResultViewProvider(new ExSimpleNoResultViewProvider());
		getPullToRefreshPlugin().setContentStatusViewProvider(content);
		setNoResultTextId(R.string.xunfang_video_back_nodata);
		// Subscribing to both host events is what makes onEventRunEnd fire for them, so the list
		// reloads whenever a host starts or leaves a live session.
		addAndManageEventListener(VedioEvent.ACTION_HOST_LEAVE);
		addAndManageEventListener(VedioEvent.ACTION_HOST_START);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Other events still reach super; only the two host events force a refresh here.
		if(event.getEventCode() == VedioEvent.ACTION_HOST_LEAVE ||
			event.getEventCode() == VedioEvent.ACTION_HOST_START) {
			startRefreshCancelPre();
		}
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.xunfang_video_back;
		baseAttribute.mActivityLayoutId= R.layout.xunfang_video_pulltorefreshactivity;
	}
	
	@Override
	protected void onTitleRightButtonClicked(View view) {
		super.onTitleRightButtonClicked(view);
		// The flag is true as soon as one XunFangManager has the Control function id without the
		// QinWu id. In that case the title button opens settings; otherwise it only refreshes the
		// list.
		boolean isxbxr = false;
		for (XunFangManager manager : WQApplication.getManagers(XunFangManager.class)) {
			if (manager.ContainFunid(XunFangManager.XunFang_FunId_Control) && !manager.ContainFunid(XunFangManager.XunFang_FunId_QinWu)) {
				isxbxr = true;
				break;
			}
		}
		if (isxbxr) {
			SystemUtils.launchActivity(this, SettingActivity.class);
		} else {
			startRefreshCancelPre();
		}
	}
	
	public static class ExSimpleNoResultViewProvider implements ContentStatusViewProvider.NoResultViewProvider{

		@Override
		public View createNoResultView(Context context) {
			return SystemUtils.inflate(context, R.layout.xunfang_vedioback_nosearchresult);
		}
		
	}
	@Override
	public ListAdapter onCreateAdapter() {
		// Section order fixes the layout: the header section is added first, so its count row sits
		// above all video rows.
		SectionAdapter sectionAdapter = new SectionAdapter();
		HeaderAdapter headAdapter =  new HeaderAdapter();
		sectionAdapter.addSection(headAdapter);
		SetBaseAdapter setAdapter = (SetBaseAdapter) super.onCreateAdapter();
		// The header is registered as an item observer of the row adapter, so every change in the
		// row count calls HeaderAdapter.onItemCountChanged.
		setAdapter.registerItemObserver(headAdapter);
		sectionAdapter.addSection(setAdapter);
		return sectionAdapter;
	}
	
	@Override
	protected SetBaseAdapter<VideoInfo> onCreateSetAdapter() {
		VideoRecordAdapter adapter = new VideoRecordAdapter();
		adapter.registerItemObserver(new CheckNoResultItemObserver(mPullToRefreshPlugin));
		return adapter;
	}

	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		HashMap<String, String> params = new HashMap<String, String>();
		// Status "1" selects sessions that are live; VideoRecordListActivity sends "2" to the same
		// path for recorded ones.
		params.put("status", "1");
		pushEventRefresh("/live/index/list",new Object[]{params});
		// New-live notifications are cleared only on a pull-down refresh, not on load-more.
		XunFangManager.cleanNewNofification();
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		super.onStartLoadMore(adapter);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("status", "1");
		pushEventLoad("/live/index/list",new Object[]{params});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final Object item, View anchorView) {
		super.onItemClick(parent, item, anchorView);
		if (item instanceof VideoInfo) {
			final VideoInfo videoInfo = (VideoInfo) item;
			Bundle bundle = new Bundle();
			bundle.putString("url", videoInfo.url);
			VedioLiveDebugLog.write("VideoInfo url-" +videoInfo.url);
			// On Wi-Fi the video plays at once. On another network the user confirms first. With
			// no network the player is still launched directly.
			if (SystemUtils.isWifi(this)) {		//wifi自动播放
				launchPlayer(videoInfo);
			} else if (SystemUtils.isNetworkAvailable(this)) {//非wifi弹框
				showYesNoDialog(R.string.xunfang_video_record_play,
						R.string.xunfang_video_record_looklater, R.string.xunfang_video_record_tip1, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button starts playback; either button closes
								// the dialog.
								if(which == DialogInterface.BUTTON_POSITIVE){
									launchPlayer(videoInfo);
								}
								dialog.cancel();
							}
						});
			} else {		//无网络
				launchPlayer(videoInfo);
			}
		}
	}
	/**
	 * 启动直播播放器
	 * @param videoInfo
	 */
	public void launchPlayer(VideoInfo videoInfo){
		// Any exception while reading the server info or comparing company ids leaves iscompany
		// false. The label then falls back to the longer company/department form.
		boolean iscompany = false;
		try {
			ServerInfo sInfo = WQApplication.requestGetServerInfo();
			iscompany = videoInfo.create_user.com_id.equals(sInfo.com_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, a creator in the viewer's own company shows only "dept_name"; one from
		// another company shows "com_name/dept_name".
		String deptInfo = iscompany?videoInfo.create_user.dept_name:videoInfo.create_user.com_name+"/"+videoInfo.create_user.dept_name;
		VedioLiveManager.getInstance().lunchOnLivePlayActivity(VideoLiveListActivity.this, videoInfo.url,
				videoInfo.create_user.uid, videoInfo.room_id, videoInfo.getId(), videoInfo.create_user.name, 
				deptInfo ,videoInfo.location);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Only request code 0 causes a refresh when a launched activity returns; other codes are
		// ignored.
		case 0:
			startRefresh();
			break;
		}
	}
	/**
	 * A single-row header section that starts hidden and shows how many videos are loaded.
	 */
	private static class HeaderAdapter extends HideableAdapter implements com.garbenor.adapter.SetBaseAdapter.ItemObserver{
		
		private int number;
		public HeaderAdapter(){
			setIsShow(false);
		}
		public void setNumber(int number) {
			this.number = number;
			notifyDataSetChanged();
		}
		@Override
		public void onItemCountChanged(SetBaseAdapter<?> adapter) {
			// If 5 items are loaded, number becomes 5 and the header shows. At 0 the header hides
			// and number keeps its last value, which is not displayed.
			if (adapter.getCount()>0) {
				setNumber(adapter.getCount());
				setIsShow(true);
			}else {
				setIsShow(false);
			}
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				// A recycled view is reused as is. The cast below relies on the header layout's
				// root being a TextView.
				convertView =  SystemUtils.inflate(parent.getContext(), R.layout.xunfang_video_adapter_header);
			}
			TextView tv= (TextView) convertView;
			tv.setText(WUtils.getString(R.string.xunfang_video_back_number,number));
			return convertView;
		}
		
	}
	private static class VideoRecordAdapter extends SetBaseAdapter<VideoInfo> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// buildConvertView either reuses convertView or inflates the record layout, and it
			// keeps a ViewHoder in the view's tag; update then fills that holder for the row.
			convertView = buildConvertView(ViewHoder.class, convertView, parent.getContext(),
					R.layout.xunfang_video_adapter_record);
			((ViewHoder) convertView.getTag()).update((VideoInfo) getItem(position));
			return convertView;
		}
	}
	
	private static class ViewHoder{
		/**
		 * Each field is bound by ViewInject to the view whose id string matches.
		 */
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
			WQApplication.setBitmap(imgvideo,info.cover,R.drawable.default_add_photo);
			tvname.setText(info.create_user.name);
			boolean iscompany = false;
			try {
				ServerInfo sInfo = WQApplication.requestGetServerInfo();
				// The company comparison repeats the one in launchPlayer, so the list row and the
				// player show the same department form.
				iscompany = info.create_user.com_id.equals(sInfo.com_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String departmentall =iscompany?info.create_user.dept_name:info.create_user.com_name+"/"+info.create_user.dept_name;
			tvdep.setText("("+departmentall+")");
			// For live rows the duration field is reused to show the location, with a location
			// icon on its left.
			tvtimelength.setText(info.location);
			tvtimelength.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_location, 0, 0, 0);
			// Live sessions never show the interrupted marker; VideoRecordListActivity shows it
			// when end_status is 1.
			tvinterrupt.setVisibility(View.GONE);
			tvtime.setText(DateFormatUtils.format(info.start_time,DateFormatUtils.getHms()) + " " +WUtils.getString(R.string.xunfang_video_startback));
			tvdep.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_video_x1,0);
		}
	}
}
