/*
 * Lists leave records loaded through the "/patrol/api/vacatelist" event, which is registered here
 * as a GET list runner that parses XunGengAskLeave items. A tab button opens
 * XunGengAskLeaveFillActivity. When a "/patrol/api/leaveask" event ends, the list is refreshed, so
 * a newly filed request appears on return. Tapping a row passes that record as the serializable
 * "data" extra to XunGengAskLeaveDetailActivity.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing_xunfang.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class XunGengAskLeaveListActivity extends ListItemActivity<XunGengAskLeave> 
		implements TabButtonClickActivityPlugin{
	
	/**
	 * Row view holder; each field is bound by ViewInject to the row-layout view whose id name
	 * matches its idString.
	 */
	private static class Holder{
		@ViewInject(idString="head")
		public ImageView head;
		@ViewInject(idString="name")
		public TextView name;
		@ViewInject(idString="content")
		public TextView content;
		@ViewInject(idString="time")
		public TextView time;
		@ViewInject(idString="status")
		public TextView status;
		public void update(XunGengAskLeave askleave){
			XApplication.setBitmap(head, askleave.avatar, R.drawable.avatar_user);
			name.setText(askleave.username);
			content.setText(askleave.content);
			time.setText(askleave.time());
			status.setText(askleave.status());
			// Status badge colour: check 1 gives green, 2 gives blue, and any other value,
			// including 0, gives red.
			status.setBackgroundResource(askleave.check == 1 ? R.drawable.box_green : (askleave.check == 2 ? R.drawable.box_blue :R.drawable.box_red));
		}
	}

	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_tab_btn;
		ba.mTitleTextStringId = R.string.xunfang_xungen_askleave_recorde;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getTabButtonAdapter().addItem(R.string.xunfang_xungen_askleave, R.drawable.xun_bt_tableave);
		// Registers this activity as its own tab plugin so that the tab button click reaches
		// onTabButtonClicked.
		registerPlugin(this);
		// The runner is registered before any load, and onGetLoadEventCode returns this same code.
		AndroidEventManager.getInstance().registerEventRunner(
				"/patrol/api/vacatelist",
				new SimpleGetListRunner("/patrol/api/vacatelist",
						XunGengAskLeave.class));
		
		addAndManageEventListener("/patrol/api/leaveask");
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Any leave-request event ending triggers a reload, whether it succeeded or not.
		if(event.isEventCode("/patrol/api/leaveask")){
			startRefresh();
		}
	}

	@Override
	protected SetBaseAdapter<XunGengAskLeave> onCreateSetAdapter() {
		return new InnerAdapter();
	}
	
	@Override
	protected String getAddAdapterText() {
		return null;
	}
	
	@Override
	public String onGetLoadEventCode() {
		return "/patrol/api/vacatelist";
	}
	
	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter,
			TabButtonAdapter.TabButtonInfo tbi) {
		SystemUtils.launchActivity(this, XunGengAskLeaveFillActivity.class);
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object object, View view) {
		super.onItemClick(parent, object, view);
		Bundle b = new Bundle();
		// The cast holds because the adapter only ever holds XunGengAskLeave items.
		b.putSerializable("data", (XunGengAskLeave)object);
		SystemUtils.launchActivity(this, XunGengAskLeaveDetailActivity.class, b);
	}

	private static class InnerAdapter extends SetBaseAdapter<XunGengAskLeave>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The Holder class is passed so that the returned row carries a Holder in its tag,
			// which the next line reads back.
			convertView = buildConvertView(Holder.class, convertView, parent.getContext(), 
					R.layout.xunfang_xungeng_askleave_info);
			Holder holder = (Holder) convertView.getTag();
			holder.update((XunGengAskLeave) getItem(position));
			return convertView;
		}
		
	}
}
