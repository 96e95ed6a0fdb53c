/*
 * Shows a pull-to-refresh list of alarm messages loaded through "/alarm/index/msgList". Each row
 * shows the sender's avatar, name and time, text or voice, and an optional picture. Tapping a row
 * opens the alarm's detail screen on the like tab for type 4 messages and on the reply tab
 * otherwise. Tapping the picture opens the detail screen with its default tab. Each successful
 * refresh clears the "alarm_comm" notification.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.a.voice.Voice;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing_xunfang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class JQNewsCenterActivity extends PullToRefreshActivity implements View.OnClickListener{
	
	NewsAdapter							mAdapter;
	SimplePlayVoiceActivityPlugin		mPlayVoiceActivityPlugin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list runner parses each entry of the response into an Info.
		mEventManager.registerEventRunner("/alarm/index/msgList", new SimpleGetListRunner("/alarm/index/msgList",Info.class));
		
		setNoResultTextId(R.string.xunfang_no_news);
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mAdapter).setLoadEventCode("/alarm/index/msgList"));
		// Kept in a field so the adapter can draw each row's voice view through it.
		registerPlugin(mPlayVoiceActivityPlugin = new SimplePlayVoiceActivityPlugin());
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.xunfang_jq_news_messagecenter;
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new NewsAdapter();
		return mAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		
		if(item instanceof Info){
			Info info = (Info)item;
			String jiaojiId = info.getId();
			String tabid;
			// Like messages open the like tab; every other type opens the reply tab.
			if(info.type == 4){
				tabid = JingQingDetailActivity.TabIdLike;
			}else{
				tabid = JingQingDetailActivity.TabIdReply;
			}
			SystemUtils.launchActivity(
					this, JingQingDetailActivity.class, 
					JingQingDetailActivity.buildLaunchBundle(jiaojiId, tabid));
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// The notification is cleared only after a successful load, so a failed refresh leaves it
		// in place.
		if(event.isSuccess()){
			JQFunctionConfiguration.clearNotify("alarm_comm");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the picture view uses this listener, and getView sets its tag to the row's Info.
		if (v.getId() == R.id.ivPic) {
			Info info = (Info) v.getTag();
			SystemUtils.launchActivity(
					this, JingQingDetailActivity.class, 
					JingQingDetailActivity.buildLaunchBundle(info.getId()));
		}
	}

	private class NewsAdapter extends SetBaseAdapter<Info>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holder;
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_jq_adapter_news_center);
				holder = new ViewHoler(convertView);
				// The listener is set once when the row is inflated; the picture's tag is updated
				// on every bind.
				holder.mIvPic.setOnClickListener(JQNewsCenterActivity.this);
				convertView.setTag(holder);
			}else{
				holder = (ViewHoler)convertView.getTag();
			}
			
			Info item = (Info)getItem(position);
			// Like rows show the favor icon with blank text and hide the voice view; each branch
			// sets visibility explicitly because rows are recycled.
			if(item.type == 4){
				holder.mTvText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.case_favor, 0, 0, 0);
				holder.mViewVoice.setVisibility(View.GONE);
				holder.mTvText.setText("  ");
				holder.mTvText.setVisibility(View.VISIBLE);
			}else{
				holder.mTvText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if(item.voice == null){
					holder.mViewVoice.setVisibility(View.GONE);
				}else{
					holder.mViewVoice.setVisibility(View.VISIBLE);
					if(mPlayVoiceActivityPlugin != null){
						mPlayVoiceActivityPlugin.updateUI(holder.mViewVoice, item.voice.url+"", item.voice.time);
					}
				}
				if(TextUtils.isEmpty(item.content)){
					holder.mTvText.setVisibility(View.GONE);
				}else{
					holder.mTvText.setVisibility(View.VISIBLE);
					holder.mTvText.setText(item.content);
				}
			}			
			XApplication.setBitmap(holder.mIvAvatar, item.avatar+"", R.drawable.avatar_user);
			holder.mTvName.setText(item.name+"");
			if(TextUtils.isEmpty(item.pic)){
				// INVISIBLE rather than GONE keeps the picture's layout space, so rows without a
				// picture keep the same layout.
				holder.mIvPic.setVisibility(View.INVISIBLE);
			}else{
				holder.mIvPic.setVisibility(View.VISIBLE);
				// The tag is set only when a picture exists, so onClick receives an Info only from
				// a visible picture.
				holder.mIvPic.setTag(item);
				XApplication.setBitmap(holder.mIvPic, item.pic+"", R.drawable.avatar_user);
			}
			holder.mTvTime.setText(DateFormatUtils.format(item.time, DateFormatUtils.getBarsYMdHm()));
			return convertView;
		}
		
		private class ViewHoler{
			@ViewInject(idString = "viewVoice")View mViewVoice;
			@ViewInject(idString = "tvText")TextView mTvText;
			@ViewInject(idString = "tvName")TextView mTvName;
			@ViewInject(idString = "ivPic")ImageView mIvPic;
			@ViewInject(idString = "ivAvatar")ImageView mIvAvatar;
			@ViewInject(idString = "tvTime")TextView mTvTime;
			
			public ViewHoler(View view) {
				FinalActivity.initInjectedView(this,view);
			}
		}
	}
	
	/**
	 * Parsed from JSON using alarm_id as the id key, so getId yields the alarm id that opens the
	 * detail screen.
	 */
	@JsonImplementation(idJsonKey = "alarm_id")
	private static class Info extends IDObject{

		private static final long serialVersionUID = 1L;

		
		public Info(String id) {
			super(id);
		}

		String uid;
		String name;
		String avatar;
		String content;
		String pic;
		long time;
		@JsonAnnotation(listItem = Voice.class)
		Voice voice;
		int type;	//4为赞
	}
}
