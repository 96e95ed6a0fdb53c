/*
 * Shows the base-data menu: a sectioned list whose entries depend on the function's configuration,
 * and each tap opens the matching filtered list screen. Refresh is switched off because the list
 * is built locally from configuration. onCreateAdapter adds a heading and one single-row adapter
 * per entry, with blank spacers between rows, and onItemClick matches the tapped item by its text
 * resource to pick the list activity and its filter plugin.
 */
package com.garbenor.socialgov.basedata.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.basedata.BaseDataFunctionConfiguration;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.BundleBuilder;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BootStartActivity extends PullToRefreshActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableRefresh();
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		baseAttribute.mTitleTextStringId = R.string.basedata_name;
	}
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter sectionAdapter = new SectionAdapter();
		// The configuration comes from the "basedata" function info and must be a
		// BaseDataFunctionConfiguration, or the cast fails.
		BaseDataFunctionConfiguration config = (BaseDataFunctionConfiguration) WQApplication.getFunctionInfo("basedata").getFunctionConfiguration();
		// The organization section appears only when company preview is allowed, with three
		// entries: non-public, school and society organizations.
		if(config.isCompany_can_preview()){
			sectionAdapter.addSection(new TipSeparater(getString(R.string.basedata_com)));
			MoreAdapter moreAdapter = new MoreAdapter();
			moreAdapter.addItem(InfoItemAdapter.InfoItem.build(R.string.basedata_unpublic_orgnization)
					.nameIcon(R.drawable.date_bt_nonpublic));
			sectionAdapter.addSection(moreAdapter);
			MoreAdapter moreAdapter2 = new MoreAdapter();
			moreAdapter2.addItem(InfoItemAdapter.InfoItem.build(R.string.basedata_school_orgnization)
					.nameIcon(R.drawable.date_bt_school));
			// A blank row 14dp high, converted to pixels for this screen, separates each pair of
			// entry cards.
			sectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
			sectionAdapter.addSection(moreAdapter2);
			MoreAdapter moreAdapter3 = new MoreAdapter();
			moreAdapter3.addItem(InfoItemAdapter.InfoItem.build(R.string.basedata_society_orgnization)
					.nameIcon(R.drawable.date_bt_society));
			sectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
			sectionAdapter.addSection(moreAdapter3);
		}
		// The grid section has two entries, job grid and grid member, shown only when grid viewing
		// is allowed.
		if(config.can_wangge_view()){
			sectionAdapter.addSection(new TipSeparater(getString(R.string.basedata_grid)));
			MoreAdapter moreAdapter_wangge = new MoreAdapter();
			moreAdapter_wangge.addItem(InfoItemAdapter.InfoItem.build(R.string.basedata_grid_job)
					.nameIcon(R.drawable.date_bt_grid));
			sectionAdapter.addSection(moreAdapter_wangge);
			MoreAdapter moreAdapter2 = new MoreAdapter();
			moreAdapter2.addItem(InfoItemAdapter.InfoItem.build(R.string.basedata_grid_major)
					.nameIcon(R.drawable.date_bt_gridperson));
			sectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
			sectionAdapter.addSection(moreAdapter2);
		}
		return sectionAdapter;
	}	
	@Override
	public void onItemClick(AdapterView<?> parent, Object itemObject, View view) {
		super.onItemClick(parent, itemObject, view);
		if(itemObject instanceof InfoItemAdapter.InfoItem){
			InfoItemAdapter.InfoItem item = (InfoItemAdapter.InfoItem)itemObject;
			// Items are matched by their text resource id, so a new entry needs the same string
			// both here and in onCreateAdapter.
			if(item.equalTextId(R.string.basedata_unpublic_orgnization)){
				SystemUtils.launchActivity(this, FindActivityGroup.class, 
						new BundleBuilder(FindActivityGroup.buildBundle(NoPublicListActivity.class))
						.putPluginClass(NoPublicListActivity.InnerFilterItemCreatorActivityPlugin.class)
						.build());
			}else if(item.equalTextId(R.string.basedata_school_orgnization)){
				SystemUtils.launchActivity(this, FindActivityGroup.class, 
						new BundleBuilder(FindActivityGroup.buildBundle(SchoolListActivity.class))
						.putPluginClass(SchoolListActivity.InnerFilterItemCreatorActivityPlugin.class)
						.build());
			}else if(item.equalTextId(R.string.basedata_society_orgnization)){
				SystemUtils.launchActivity(this, FindActivityGroup.class, 
						new BundleBuilder(FindActivityGroup.buildBundle(SocialListActivity.class))
						.putPluginClass(SocialListActivity.InnerFilterItemCreatorActivityPlugin.class)
						.build());
			}else if(item.equalTextId(R.string.basedata_grid_job)){
				// Both grid entries open GridListActivity and differ only in "type": "1" gives the
				// job-grid list, and "2" falls into GridListActivity's other branch.
				SystemUtils.launchActivity(this, FindActivityGroup.class, 
						new BundleBuilder(FindActivityGroup.buildBundle(GridListActivity.class))
						.putPluginClass(GridListActivity.InnerFilterItemCreatorActivityPlugin.class)
						.putString("type", "1")
						.build());
			}else if(item.equalTextId(R.string.basedata_grid_major)){
				SystemUtils.launchActivity(this, FindActivityGroup.class, 
						new BundleBuilder(FindActivityGroup.buildBundle(GridListActivity.class))
						.putPluginClass(GridListActivity.InnerFilterItemCreatorActivityPlugin.class)
						.putString("type", "2")
						.build());
			}else{
				// Any other InfoItem gets a placeholder toast instead of a screen.
				mToastManager.show("敬请期待");
			}
		}
	}
	/**
	 * Heading row that shows one fixed text; the view is inflated once and recycled afterwards.
	 */
	private static class TipSeparater extends HideableAdapter{
		
		public TipSeparater(String text){
			tip = text;
		}
		String tip;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.basedata_adapter_tipseparater);
			}
			((TextView)convertView.findViewById(R.id.tip)).setText(tip);
			return convertView;
		}
		
	}
	/**
	 * Card row with a name, a left icon and an unread badge, built from InfoItem data.
	 */
	private static class MoreAdapter extends SetBaseAdapter<InfoItemAdapter.InfoItem>{
		/**
		 * When set and shown, this row takes the top-of-group background so it joins the next
		 * card; otherwise it uses the single-card background.
		 */
		public HideableAdapter nextitem;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_jq_work_adapter);
				holder = new ViewHolder();
				// initInjectedView fills the holder's fields from the inflated view by their
				// @ViewInject id strings, and the tag keeps the holder for recycled views.
				FinalActivity.initInjectedView(holder, convertView);
				convertView.setTag(holder);
				// Padding is applied only on inflation, because a recycled view already carries
				// it.
				holder.mTextViewName.setCompoundDrawablePadding(SystemUtils.dipToPixel(parent.getContext(), 12));
				holder.mViewBackground.setPadding(0, SystemUtils.dipToPixel(parent.getContext(), 10), 0, SystemUtils.dipToPixel(parent.getContext(), 10));
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			InfoItemAdapter.InfoItem item = (InfoItemAdapter.InfoItem)getItem(position);
			holder.mTextViewName.setText(item.mName);
			holder.mTextViewName.setCompoundDrawablesWithIntrinsicBounds(item.mNameIcon, 0, 0, 0);
			if(nextitem!=null&&nextitem.isShow()){
				holder.mViewBackground.setBackgroundResource(R.drawable.xunfang_selector_gen_table_top);
			}else{
				holder.mViewBackground.setBackgroundResource(R.drawable.xunfang_selector_gen_table_single_lil);
			}
			// mExtra, when present, must be an Integer count: null or 0 hides the badge, and 3
			// shows "3".
			if(item.mExtra==null||((Integer)item.mExtra)==0){
				holder.mViewUnread.setVisibility(View.GONE);
			}else{
				holder.mViewUnread.setVisibility(View.VISIBLE);
				holder.mViewUnread.setText(""+((Integer)item.mExtra));
			}
			return convertView;
		}
	}
	/**
	 * Fields are looked up by id string, not by R.id constants.
	 */
	private static class ViewHolder{
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="ivUnread")
		TextView mViewUnread;
		@ViewInject(idString="viewBg")
		View mViewBackground;
	}
}
