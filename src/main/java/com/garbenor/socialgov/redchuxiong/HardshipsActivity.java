/*
 * Lists four party-history periods, each a FunctionItem that opens BaseInfoListActivity with "15",
 * a section value from "1" to "4", its own title and a shared bundle. The list is built once in
 * onCreate and never refreshed. A tapped item runs its own Function.
 */
package com.garbenor.socialgov.redchuxiong;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.mine.FunctionItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class HardshipsActivity extends PullToRefreshActivity{
	
	private FunctionSubheadItemAdapter mAdapter;
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The bundle is made before super.onCreate and reused by all four launches, so each one
		// passes type "11".
		bundle = new Bundle();
		bundle.putString("type", "11");
		
		super.onCreate(savedInstanceState);
		disableRefresh();
		List<FunctionItem> list = new ArrayList<FunctionItem>();
		// Entries appear in the order they are added, which matches the section values "1" to "4".
		list.add(new FunctionItem(WUtils.getString(R.string.yi_shan_spark), R.drawable.dzzyange_bt_yishanxinghuo)
				.setSubhead(WUtils.getString(R.string.early_underground_party_organizations))
				.setFunction(new FunctionItem.Function() {
					
					@Override
					public void run(Context context) {
						BaseInfoListActivity.launch(context, "15", "1", 
								getString(R.string.yi_shan_spark),bundle);
					}
				}));
		list.add(new FunctionItem(WUtils.getString(R.string.born_of_fire), R.drawable.dzzyange_bt_yuhuochongsheng)
				.setSubhead(WUtils.getString(R.string.the_development_of_party_organizations_in_the_period_of_Anti_japanese_war))
				.setFunction(new FunctionItem.Function() {
					
					@Override
					public void run(Context context) {
						BaseInfoListActivity.launch(context, "15", "2", 
								getString(R.string.born_of_fire),bundle);
					}
				}));
		list.add(new FunctionItem(WUtils.getString(R.string.the_founding_of_the_memory), R.drawable.dzzyange_bt_jianguojiyi)
				.setSubhead(WUtils.getString(R.string.the_early_days_of_prc_party_organization))
				.setFunction(new FunctionItem.Function() {
					
					@Override
					public void run(Context context) {
						BaseInfoListActivity.launch(context, "15", "3", 
								getString(R.string.the_founding_of_the_memory),bundle);
					}
				}));
		list.add(new FunctionItem(WUtils.getString(R.string.Strong_fortress), R.drawable.dzzyange_bt_jianqiangbaolei)
				.setSubhead(WUtils.getString(R.string.socialist_construction_and_the_period_of_reform_and_opening_up_party_organization))
				.setFunction(new FunctionItem.Function() {
					
					@Override
					public void run(Context context) {
						BaseInfoListActivity.launch(context, "15", "4", 
								getString(R.string.Strong_fortress),bundle);
					}
				}));
		// This needs mAdapter to have been set by onCreateAdapter before this line, or it throws a
		// NullPointerException.
		mAdapter.replaceAll(list);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleText = getIntent().getStringExtra("title");
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		mAdapter = new FunctionSubheadItemAdapter();
		return mAdapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object view, View v) {
		super.onItemClick(parent, view, v);
		if (view instanceof FunctionItem) {
			FunctionItem item = (FunctionItem) view;
			item.run(this);
		}
	}
	
}
