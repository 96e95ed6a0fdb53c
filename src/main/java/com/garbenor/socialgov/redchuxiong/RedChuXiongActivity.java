/*
 * Builds a four-entry menu of FunctionItems with icons and subheadings and shows it in a
 * FunctionSubheadItemAdapter list with refresh turned off. Two entries open BaseInfoListActivity
 * with fixed codes and a fresh bundle. The other two start HardshipsActivity and
 * TeachingFieldListActivity, each with a title extra. Taps reach each item's Function through
 * onItemClick.
 */
package com.garbenor.socialgov.redchuxiong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.mine.FunctionItem;
import com.garbenor.socialgov.redchuxiong.teachingfield.TeachingFieldListActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class RedChuXiongActivity extends PullToRefreshActivity{
	
	private FunctionSubheadItemAdapter mAdapter;
	/**
	 * This field is set only inside the click handlers, so it holds whatever bundle the most
	 * recent of those two entries built.
	 */
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableRefresh();
		
		List<FunctionItem> list = new ArrayList<FunctionItem>();
		
		list.add(new FunctionItem(WUtils.getString(R.string.hardships), R.drawable.hongsecx_bt_jianxilicheng)
				.setSubhead(WUtils.getString(R.string.the_evolution_of_the_party_organization))
				.setFunction(new FunctionItem.Function() {
					
					@Override
					public void run(Context context) {
						// HardshipsActivity reads this "title" extra as its screen title, so it
						// opens under the subheading text, not the entry name.
						Intent intent = new Intent(context, HardshipsActivity.class);
						intent.putExtra("title", WUtils.getString(R.string.the_evolution_of_the_party_organization));
						context.startActivity(intent);
					}
				}));
		
		list.add(new FunctionItem(WUtils.getString(R.string.yi_shan_feng_lei), R.drawable.hongsecx_bt_yishanfenglei)
				.setSubhead(WUtils.getString(R.string.important_events_in_party_history))
				.setFunction(new FunctionItem.Function() {
					
					@Override
					public void run(Context context) {
						// A new bundle per tap keeps the type of one entry ("12") from carrying
						// over into the other ("13").
						bundle = new Bundle();
						bundle.putString("type","12");
						// The empty third argument differs from HardshipsActivity, which passes
						// "1" to "4" in that position.
						BaseInfoListActivity.launch(context, "16", "", getString(R.string.important_events_in_party_history),bundle);
					}
				}));
		
		list.add(new FunctionItem(WUtils.getString(R.string.yi_zhou_feng_bei), R.drawable.hongsecx_bt_yizhoufengbei)
				.setSubhead(WUtils.getString(R.string.important_party_history_person))
				.setFunction(new FunctionItem.Function() {
					
					@Override
					public void run(Context context) {
						bundle = new Bundle();
						bundle.putString("type","13");
						BaseInfoListActivity.launch(context, "17", "", getString(R.string.important_party_history_person),bundle);
					}
				}));
		
		list.add(new FunctionItem(WUtils.getString(R.string.teaching_field), R.drawable.hongsecx_bt_jiaoxuexianchang)
				.setSubhead(WUtils.getString(R.string.party_history_party_spirit_education_base))
				.setFunction(new FunctionItem.Function() {
					
					@Override
					public void run(Context context) {
						Intent intent = new Intent(context, TeachingFieldListActivity.class);
						intent.putExtra("title", WUtils.getString(R.string.party_history_party_spirit_education_base));
						context.startActivity(intent);
					}
				}));
		
		// This depends on onCreateAdapter having set mAdapter during super.onCreate, or it throws
		// a NullPointerException.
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
