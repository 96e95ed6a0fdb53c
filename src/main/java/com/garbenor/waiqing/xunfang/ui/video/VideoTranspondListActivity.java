/*
 * Shows a pull-to-refresh list of videos forwarded to the current user, loaded page by page from
 * the transpond list endpoint with status 1, under a header that shows how many items are loaded.
 * Tapping an entry reports the view to the watch endpoint and then opens one of three players,
 * chosen by the entry's live_id and type. On a connection other than wifi it asks for confirmation
 * first. The list reloads when the host leaves, when a forward starts, and when a screen started
 * with request code 0 returns.
 */
package com.garbenor.waiqing.xunfang.ui.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.garbenor.core.http.impl.SimpleIdRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.haikangvedio.LiveActivity;
import com.garbenor.waiqing.model.ServerInfo;
import com.garbenor.waiqing.settings.SettingActivity;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.vediolive.VedioEvent;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

import net.tsz.afinal.annotation.view.ViewInject;

public class VideoTranspondListActivity extends SimplePullToRefreshActivity<TranspondVideoInfo>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both runners must be registered before any push of these codes. The list runner parses
		// results into TranspondVideoInfo, and the watch runner sends a single id.
		mEventManager.registerEventRunner(VideoUrl.VideoTranspondList, new SimpleGetListRunner(VideoUrl.VideoTranspondList,TranspondVideoInfo.class));
		mEventManager.registerEventRunner(VideoUrl.VideoTranspondWatch, new SimpleIdRunner(VideoUrl.VideoTranspondWatch));

		getRefreshView().setBackgroundColor(Color.parseColor("#eeeeee"));
		SimpleContentStatusViewProvider ssvp = new SimpleActivityContentStatusViewProvider(this);
		ssvp.setNoResultViewProvider(new ExSimpleNoResultViewProvider());
		getPullToRefreshPlugin().setContentStatusViewProvider(ssvp);
		setNoResultTextId(R.string.xunfang_video_translate_nodata);
		
		// only the first registered manager decides whether the settings button is shown
		for(XunFangManager xfm:WQApplication.getManagers(XunFangManager.class)){
			if(xfm.ContainFunid(XunFangManager.XunFang_FunId_Control) && 
					!xfm.ContainFunid(XunFangManager.XunFang_FunId_QinWu)){
				addTextButtonInTitleRight(R.string.setting);
			}
			break;
		}
		// These two listeners feed onEventRunEnd, which reloads the list when either event
		// finishes.
		addAndManageEventListener(VedioEvent.ACTION_HOST_LEAVE);
		addAndManageEventListener(VedioEvent.ACTION_THRANSLATE_START);
	}
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == VedioEvent.ACTION_THRANSLATE_START ||
			event.getEventCode() == VedioEvent.ACTION_HOST_LEAVE){
			startRefreshCancelPre();
		}
	}
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.xunfang_video_back;
		baseAttribute.mActivityLayoutId = R.layout.xunfang_video_pulltorefreshactivity;
	}
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// The settings screen opens when any manager has the control function and lacks the QinWu
		// function. Here every manager is checked, while onCreate checks only the first. If no
		// manager qualifies, the title button acts as a manual refresh.
		boolean isTopback = false;
		for(XunFangManager xfm:WQApplication.getManagers(XunFangManager.class)){
			if(xfm.ContainFunid(XunFangManager.XunFang_FunId_Control) && 
					!xfm.ContainFunid(XunFangManager.XunFang_FunId_QinWu)){
				SystemUtils.launchActivity(this, SettingActivity.class);
				isTopback = true;
				break;
			}
		}
		if(isTopback == false){
			startRefreshCancelPre();
		}
	}
	@Override
	public ListAdapter onCreateAdapter() {
		// Sections appear in the order they are added: the count header first, then the video
		// rows. The header observes the row adapter, so its number follows the loaded item count.
		SectionAdapter adapter = new SectionAdapter();
		HeaderAdapter headerAdapter = new HeaderAdapter();
		adapter.addSection(headerAdapter);
		SetBaseAdapter setAdapter = (SetBaseAdapter) super.onCreateAdapter();
		setAdapter.registerItemObserver(headerAdapter);
		adapter.addSection(setAdapter);
		return adapter;
	}

	@Override
	protected SetBaseAdapter<TranspondVideoInfo> onCreateSetAdapter() {
		VideoRecordAdapter bergetAdapter = new VideoRecordAdapter();
		// The observer is given the refresh plugin, whose content status provider, set in
		// onCreate, supplies the no-result view.
		bergetAdapter.registerItemObserver(new CheckNoResultItemObserver(mPullToRefreshPlugin));
		return bergetAdapter;
	}

	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		HashMap<String, String> params = new HashMap<>();
		// Both refresh and load-more request status 1; the next page's offset is added by the base
		// class's pushEventLoad.
		params.put("status", "1");
		pushEventRefresh(VideoUrl.VideoTranspondList, params);
		XunFangManager.cleanNewNofification();
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		super.onStartLoadMore(adapter);
		HashMap<String, String> params = new HashMap<>();
		params.put("status", "1");
		pushEventLoad(VideoUrl.VideoTranspondList, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof TranspondVideoInfo){
			final TranspondVideoInfo info = (TranspondVideoInfo)item;
			Bundle bundle = new Bundle();
			bundle.putString("url", info.url);
			VedioLiveDebugLog.write("VideoInfo url-"+info.url);
			// On wifi the video plays at once. On any other available connection the user is asked
			// first, and only the positive button plays it; the dialog is cancelled whichever
			// button is pressed. With no network at all the player is still launched.
			if(SystemUtils.isWifi(this)){
				launchPlayer(info);
			}else if(SystemUtils.isNetworkAvailable(this)){

				showYesNoDialog(R.string.xunfang_video_record_play, 
								R.string.xunfang_video_record_looklater, 
								R.string.xunfang_video_record_tip1, 
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if(which == DialogInterface.BUTTON_POSITIVE){
											launchPlayer(info);
										}
										dialog.cancel();
									}
								});

			}else{
				launchPlayer(info);
			}
		}
	}
	public void launchPlayer(TranspondVideoInfo info){
		// The watch is reported by id before any player is chosen. This happens for every entry,
		// including types that open no player.
		pushEventNoProgress(VideoUrl.VideoTranspondWatch, info.getId());
		// An empty or "0" live_id marks a camera feed, chosen by type. Type "1" passes the stream
		// url and code, and type "2" passes ip, port, account and password to the other
		// LiveActivity. Any other type opens nothing. Any other live_id is a live broadcast,
		// opened through VedioLiveManager with room_id parsed as an int.
		if(TextUtils.isEmpty(info.live_id) || "0".equals(info.live_id)){
			if("1".equals(info.type)){
				LiveActivity.lunchActivity(this, 
						info.getId(),
						info.url, 
						info.name, 
						info.dept_name,
						info.code);
			}else if("2".equals(info.type)){
				com.garbenor.waiqing_dahuavideo.LiveActivity.lunchActivity(this,
						info.getId(),
						info.ip, 
						info.port, 
						info.account, 
						info.password, 
						info.name, 
						info.dept_name,
						info.code);
			}
			
		}else{
			VedioLiveManager.getInstance().lunchOnLivePlayActivity(this, info.url, info.uid, Integer.valueOf(info.room_id), info.live_id, info.name, info.dept_name,info.location);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 triggers a reload. Other results are ignored here.
		if(requestCode == 0){
			startRefresh();
		}
	}
	/**
	 * Header row that stays hidden until the observed row adapter holds items, and then shows
	 * their count.
	 */
	private static class HeaderAdapter extends HideableAdapter implements SetBaseAdapter.ItemObserver{

		private int number;
		
		public HeaderAdapter(){
			setIsShow(false);
		}
		
		public void setNumber(int number){
			this.number = number;
			notifyDataSetChanged();
		}
		/**
		 * Example: after a page of 20 rows the header reads 20. When the list empties, the header
		 * hides but keeps the last number until a later non-zero count replaces it.
		 */
		@Override
		public void onItemCountChanged(SetBaseAdapter<?> adapter) {
			if(adapter.getCount()>0){
				setNumber(adapter.getCount());
				setIsShow(true);
			}else{
				setIsShow(false);
			}
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(null == view){
				view = SystemUtils.inflate(parent.getContext(),R.layout.xunfang_video_adapter_header);
			}
			// The header layout's root is cast straight to TextView, so it must be a TextView.
			TextView tv = (TextView)view;
			tv.setText(WUtils.getString(R.string.xunfang_video_translate_number,number));
			return view;
		}
	}
	
	private static class VideoRecordAdapter extends SetBaseAdapter<TranspondVideoInfo>{

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			view = buildConvertView(ViewHoder.class,view, 
					parent.getContext(),R.layout.xunfang_video_adapter_record);
			// The holder is read back from the tag of the view that buildConvertView returns.
			ViewHoder vh = (ViewHoder) view.getTag();
			TranspondVideoInfo info = (TranspondVideoInfo) getItem(position);
			vh.update(info);
			
			return view;
		}
	}
	private static class ViewHoder{
		@ViewInject(idString="tvname")
		public TextView tvname; 
		@ViewInject(idString="tvdep")
		public TextView tvdep;
		@ViewInject(idString="tvinterrupt")
		public TextView tvinterrupt;
		@ViewInject(idString="tvtime")
		public TextView tvtime;
		@ViewInject(idString="tvtimelength")
		public TextView tvtimelength;
		@ViewInject(idString="imgvideo")
		public ImageView imgvideo;
		
		public void update(TranspondVideoInfo video){

			// This is the same test launchPlayer uses. A camera feed shows no department text, a
			// camera icon and its code. A live entry shows the department, a different icon and
			// its location.
			boolean isVideo = TextUtils.isEmpty(video.live_id) || "0".equals(video.live_id);
			WQApplication.setBitmap(imgvideo, video.cover, R.drawable.default_add_photo);
			tvname.setText(video.name);
			
			boolean issamecom = false;
			// Any failure while reading the server info or comparing com_id leaves issamecom
			// false. In that case the company name is prefixed, giving "(com/dept)" instead of
			// "(dept)".
			try {
				ServerInfo serverInfo = WQApplication.requestGetServerInfo();
				issamecom = video.com_id.equals(serverInfo.com_id);
		    } catch (Exception e) {
		    	 e.printStackTrace();
			}
			String deptStr = "("+ (issamecom ? video.dept_name:(video.com_name+"/"+video.dept_name)) +")";
			
			tvdep.setText(isVideo ? "":deptStr);
			if(isVideo){
				tvdep.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_video_camera, 0);
			}else{
				tvdep.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_video_x1, 0);
			}
			
			tvtimelength.setText(isVideo ? video.code:video.location);
			tvtimelength.setCompoundDrawablesRelativeWithIntrinsicBounds(
					(isVideo ? R.drawable.gen_icon_list_gray:R.drawable.video_location), 0, 0, 0);
			
			tvinterrupt.setVisibility(View.GONE);
			
			// The send time is formatted with the getHms pattern and followed by the localized
			// forwarded-to-you text, which carries the sender's name.
			tvtime.setText(DateFormatUtils.format(video.time, DateFormatUtils.getHms()) + " " + 
			WUtils.getString(R.string.xunfang_video_translate_toyou,video.send_uname));
			
		}
	}
	/**
	 * Supplies the inflated empty-list layout, shown when no forwarded video exists.
	 */
	public static class ExSimpleNoResultViewProvider implements ContentStatusViewProvider.NoResultViewProvider {
		@Override
		public View createNoResultView(Context context) {
			return SystemUtils.inflate(context, R.layout.xunfang_vedioback_nosearchresult);
		}
	}
}
