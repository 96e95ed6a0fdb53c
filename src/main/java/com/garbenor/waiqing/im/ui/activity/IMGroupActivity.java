/*
 * Lists IM groups on a pull-to-refresh screen with refresh turned off. The sections come from
 * IMGroupActivityPlugin, and each one is added to a SectionAdapter and to one shared empty checker
 * that drives the "no group" text. The right title button opens CreateGroupTabActivity.
 * GroupAdapter and OrgGroupAdapter hide ivCheck when they inflate a row and keep binding in
 * onUpdateView, so subclasses can override it.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.OnItemLongClickPluginListener;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimpleAdapterEmptyChecker;
import com.garbenor.core.R;
import com.garbenor.im.extention.roster.IMContact;
import com.garbenor.im.extention.roster.IMGroup;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.utils.SystemUtils;

public class IMGroupActivity extends PullToRefreshActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableRefresh();
		setNoResultTextId(R.string.no_group);
		addImageButtonInTitleRight(R.drawable.nav_btn_addchat);
		mPullToRefreshPlugin.setOnItemLongClickListener(new OnItemLongClickPluginListener(this));
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		ba.mTitleTextStringId = R.string.groups;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		
		IMGroupActivityPlugin adapterPlugin = new IMGroupActivityPlugin();
		SimpleAdapterEmptyChecker checker = null;
		// The first adapter creates the checker and later ones are added to it; if the plugin
		// returns no adapters, no checker is set.
		for(SetBaseAdapter<?> a : adapterPlugin.getAdapters()){
			adapter.addSection(a);
			if(checker == null){
				checker = new SimpleAdapterEmptyChecker(a);
			}else{
				checker.addCheckAdapter(a);
			}
		}
		if(checker != null){
			mPullToRefreshPlugin.setAdapterEmptyChecker(checker);
		}
		// The plugin is registered only after its adapters have been placed into the section
		// adapter.
		registerPlugin(adapterPlugin);
		return adapter;
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		SystemUtils.launchActivity(this, CreateGroupTabActivity.class);
	}
	

	static class GroupAdapter extends SetBaseAdapter<IMGroup>{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adb_adapter_internal_adb);
				// ivCheck is hidden only when a row is inflated; a subclass that shows it must set
				// visibility on every bind, because recycled rows skip this line.
				convertView.findViewById(R.id.ivCheck).setVisibility(View.GONE);
			}
			onUpdateView(convertView, (IMGroup) getItem(position));
			return convertView;
		}
		
		protected void onUpdateView(View view,IMGroup group){
			ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			
			// Group avatars are loaded by group id, while OrgGroupAdapter uses a fixed drawable
			// instead.
			VCardProvider.getInstance().setGroupAvatar(ivAvatar, group.getId());
			tvName.setText(group.getName());
		}
	}
	
	static class OrgGroupAdapter extends SetBaseAdapter<IMContact>{
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adb_adapter_internal_adb);
				convertView.findViewById(R.id.ivCheck).setVisibility(View.GONE);
			}
			onUpdateView(convertView, (IMContact) getItem(position));
			return convertView;
		}
		
		protected void onUpdateView(View view,IMContact group){
			ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			
			// Every contact row gets the same default_avatar_discuss image, whatever the contact.
			ivAvatar.setImageResource(R.drawable.default_avatar_discuss);
			tvName.setText(group.getName());
		}
	}
}
