/*
 * Builds the publicity screen as one pull-to-refresh list made of sections: a fixed grid of
 * shortcut entries on top, and below it a tab strip of notice lists when at least one notice
 * module is available. Each tab is paired with a loader that requests /notice/app/list with its
 * own type value. Pulling down refreshes only the current tab, and the end of any list event stops
 * the refresh indicator. The tab strip's More control and the grid cells open fuller lists, web
 * pages or other screens, and tapping a notice row opens it through SocialUtils.
 */
package com.garbenor.socialgov.publicity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.baseinfo.BaseInfoTabActivity;
import com.garbenor.socialgov.login.LoginNoticeAcivityPlugin;
import com.garbenor.socialgov.mine.FunctionItem;
import com.garbenor.socialgov.mine.MineTitleRightPlugin;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.redchuxiong.RedChuXiongActivity;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.RoundAngleImageView;
import com.garbenor.waiqing.ui.a.tab.SimpleEmptyViewProvider;
import com.garbenor.waiqing.ui.a.tab.SimpleEventTabLoader;
import com.garbenor.waiqing.ui.a.tab.SimpleTabAdapter;
import com.garbenor.waiqing.ui.a.tab.TabLoadActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class PublicityWorkActivity extends PullToRefreshActivity {

	/**
	 * These are resolved tab titles that double as tab ids: loaders are created with them, and
	 * TabAdapter.onClick compares the current tab id against them.
	 */
	private static final String TabId_Wuhan = WUtils.getString(R.string.important_news);
	private static final String TabId_important = WUtils.getString(R.string.important_items);
	private static final String TabId_example = WUtils.getString(R.string.chuxiong_example);
	private static final String TabId_base = WUtils.getString(R.string.party_construction);
	private static final String TabId_theory = WUtils.getString(R.string.theory_garden);
	
	private TabLoadActivityPlugin mTabLoadActivityPlugin;
	private SimpleTabAdapter mTabAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setBackgroundColor(Color.WHITE);
		// One runner serves every tab; the loaders differ only by the type value they add to the
		// request.
		mEventManager.registerEventRunner("/notice/app/list"
				, new SimpleGetListRunner("/notice/app/list", InfoItemListActivity.InfoItem.class));
		registerPlugin(new LoginNoticeAcivityPlugin());
		registerPlugin(new MineTitleRightPlugin());
		// SocialUtils.AddScan is called only for users who are not in the masses role.
		if (!SocialManager.getInstance().isRole(SocialManager.UserRole.masses)) {
			SocialUtils.AddScan(this);
		}
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		// The grid section always comes first. The tab section is appended only if a module lookup
		// succeeds, so the list can consist of the grid alone.
		SectionAdapter sectionAdapter = new SectionAdapter();
		sectionAdapter.addSection(new ModuleContainerAdapter());
		com.garbenor.waiqing.xunfang.ui.work.Module m1 = SocialUtils.findModule("notice_epidemic");
		com.garbenor.waiqing.xunfang.ui.work.Module m2 = SocialUtils.findModule("notice_matter");
		com.garbenor.waiqing.xunfang.ui.work.Module m3 = SocialUtils.findModule("notice_pattern");
		com.garbenor.waiqing.xunfang.ui.work.Module m4 = SocialUtils.findModule("notice_epidemic");
		// If every lookup returns null, mTabAdapter and mTabLoadActivityPlugin stay null, which
		// onPullDownToRefresh checks for.
		if(m1 != null || m2 != null || m3 != null || m4 != null){
			mTabAdapter = new TabAdapter(this);
			mTabAdapter.setTabUIProvider(new Tab3UIProvider());
			sectionAdapter.addSection(mTabAdapter);
			// Switching tabs marks all sections as needing refresh, in addition to the plugin's
			// own tab change handling.
			mTabLoadActivityPlugin = new TabLoadActivityPlugin(){
				@Override
				public void onTabChanged(SimpleTabAdapter simpleTabAdapter) {
					super.onTabChanged(simpleTabAdapter);
					setAllNeedRefresh();
				}
			};
			// Each tab is added together with its loader, so the tab list and the loader list grow
			// in the same order. With all modules present, that order is news, items, theory
			// garden, example.
			if(m1 != null){
				mTabAdapter.addTab(R.string.important_news);
				mTabLoadActivityPlugin.addTabLoader(createTabLoader(TabId_Wuhan, "5"));
			}
			
			if(m2 != null){
				mTabAdapter.addTab(R.string.important_items);
				mTabLoadActivityPlugin.addTabLoader(createTabLoader(TabId_important, "2"));
			}
			
			if(m4 != null){
				mTabAdapter.addTab(R.string.theory_garden);
				mTabLoadActivityPlugin.addTabLoader(createTabLoader(TabId_theory, "22"));
			}

			if(m3 != null){
				mTabAdapter.addTab(R.string.chuxiong_example);
				mTabLoadActivityPlugin.addTabLoader(createTabLoader(TabId_example, "3"));
			}

			// The plugin is registered and bound to the section adapter only after every tab and
			// loader exists, and initTab is called last.
			registerPlugin(mTabLoadActivityPlugin);
			mTabLoadActivityPlugin.createWithSectionAdapter(sectionAdapter);
			mTabAdapter.initTab();
		}
		return sectionAdapter;
	}
	
	private TabLoadActivityPlugin.TabLoader createTabLoader(String tabId,String type){
		SimpleEmptyViewProvider emptyViewProvider = new SimpleEmptyViewProvider();
		emptyViewProvider.setNoResultText(getString(R.string.tlib_no_data));
		// Every loader shares the list endpoint and adds type as a request value. It shows the
		// no-data text when the list is empty and renders rows with InfoItemAdapter.
		TabLoadActivityPlugin.TabLoader tabLoader = new SimpleEventTabLoader(tabId, "/notice/app/list")
		.addHttpValue("type", type)
		.setEmptyViewProvider(emptyViewProvider).setSetAdapter(new InfoItemListActivity.InfoItemAdapter());
		return tabLoader;
	}
	
	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		// no tabs are created when none of the notice modules is available
		if(mTabLoadActivityPlugin == null){
			return;
		}
		// Only the visible tab's loader is asked to reload.
		TabLoadActivityPlugin.TabLoader tabLoader = mTabLoadActivityPlugin.getCurrentTabLoader();
		if(tabLoader != null){
			tabLoader.requestRefreshData();
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Ends the pull-to-refresh indicator on any list result, success or failure, whichever tab
		// sent it.
		if(event.isEventCode("/notice/app/list")){
			completeRefresh();
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mAddBackButton = false;
		baseAttribute.mTitleTextStringId = R.string.publicity;
	}
	
	/**
	 * The item argument is not used; the whole tab section is redrawn.
	 */
	public void updateItem(InfoItemListActivity.InfoItem item){
		mTabAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof InfoItemListActivity.InfoItem){
			SocialUtils.launchNoticeWebActivity(this, (InfoItemListActivity.InfoItem) item);
		}
	}
	
	@Override
	public void onBackPressed() {
		// When this activity is embedded in a parent activity, back sends the user to the home
		// screen instead of finishing this child.
		if(getParent() == null){
			super.onBackPressed();
		}else{
			SystemUtils.launchHome(this);
		}
	}

	/**
	 * A one-row section whose single view is the shortcut grid. The RecyclerView is built only
	 * when no convertView is handed in, and a reused view is returned unchanged.
	 */
	public static class ModuleContainerAdapter extends SetBaseAdapter{

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				RecyclerView recyclerView = new RecyclerView(parent.getContext());
				recyclerView.setBackgroundResource(R.drawable.gen_list_withe);
				recyclerView.setPadding(0, WUtils.dipToPixel(5), 0, WUtils.dipToPixel(5));
				recyclerView.setMinimumHeight(WUtils.dipToPixel(160));
				// The grid has five columns. The nine entries of ModuleAdapter fill one row of
				// five and a second row of four, inside a minimum height of 160 dp.
				recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), 5));
				recyclerView.setAdapter(new ModuleAdapter());
				convertView = recyclerView;
			}
			return convertView;
		}
		
	}
	
	/**
	 * Tab strip that shows the More control on both the inline header and its sticky copy, so More
	 * can be tapped whether or not the strip is pinned.
	 */
	private class TabAdapter extends SimpleTabAdapter {

		public TabAdapter(BaseActivity activity) {
			super(activity, R.layout.common_tab2_container);
			View ivMore = getConvertView().findViewById(R.id.tvMore);
			ivMore.setVisibility(View.VISIBLE);
			ivMore.setOnClickListener(this);
			ivMore = getStickyView().findViewById(R.id.tvMore);
			ivMore.setVisibility(View.VISIBLE);
			ivMore.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			// More routes by the current tab id to a full list for that tab. Clicks on anything
			// else go to the base tab handling, which is needed for switching tabs.
			if(v.getId() == R.id.tvMore){
				String tabId = getCurrentTabId();
				if (TabId_Wuhan.equals(tabId)) { // 武汉防疫战
					BaseInfoTabActivity.launch(getContext(), "5", WUtils.getString(R.string.wuhan_control));
				} else if(TabId_important.equals(tabId)){ // 中心要点
					Intent intent = new Intent(getContext(),InfoItemListActivity.class);
					intent.putExtra("title", WUtils.getString(R.string.important_items));
					intent.putExtra("extra_notice_type", "0");
					intent.putExtra("extra_type", "2");
					getContext().startActivity(intent);
				}else if(TabId_example.equals(tabId)){ // 处雄范例
					Intent intent = new Intent(getContext(),InfoItemListActivity.class);
					intent.putExtra("extra_notice_type", "0");
					intent.putExtra("title", WUtils.getString(R.string.chuxiong_example));
					intent.putExtra("extra_type", "3");
					getContext().startActivity(intent);
				}else if(TabId_base.equals(tabId)){
					Bundle bundle = new Bundle();
					bundle.putString("type", "16");
					BaseInfoListActivity.launch(getContext(), "20", null, WUtils.getString(R.string.party_construction),bundle);
				}  else if(TabId_theory.equals(tabId)) {
					Bundle bundle = new Bundle();
					bundle.putString("type", "17");
					BaseInfoListActivity.launch(getContext(), "22", null, WUtils.getString(R.string.theory_garden),bundle);
				}
			}else{
				super.onClick(v);
			}
		}
	}
	
	/**
	 * Finds the icon and label through the ids that onCreateViewHolder assigns to the views it
	 * builds.
	 */
	public static class ModuleViewHolder extends RecyclerView.ViewHolder{

		public ImageView mImageView;
		public TextView mTextView;
		
		public ModuleViewHolder(View itemView) {
			super(itemView);
			mImageView = (ImageView) itemView.findViewById(R.id.iv);
			mTextView = (TextView) itemView.findViewById(R.id.tv);
		}

	}
	
	/**
	 * Holds a fixed list of nine shortcuts. Each is a FunctionItem with a name, an icon and the
	 * action run when its cell is tapped, and the adapter itself is the click listener of every
	 * cell.
	 */
	public static class ModuleAdapter extends RecyclerView.Adapter<ModuleViewHolder> implements View.OnClickListener{

		private List<FunctionItem> mItemList = new ArrayList<FunctionItem>();
		
		public ModuleAdapter() {
			// Each entry's action opens a web page through UpdatePointsWebViewActivity, starts
			// another screen, or launches an installed app or its download page.
			mItemList.add(new FunctionItem(R.string.chuxiong_daily, R.drawable.xuanchuan_bt_cxdaynews).setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					UpdatePointsWebViewActivity.launch(context, "http://m.news-portal.example");
				}
			}));
			mItemList.add(new FunctionItem(R.string.chuxiong_tv, R.drawable.xuanchuan_bt_cxtv).setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					UpdatePointsWebViewActivity.launch(context, "https://tv-portal.example/index.html?companyId=citytv&productId=citytv");
				}
			}));
			mItemList.add(new FunctionItem(R.string.study_nation, R.drawable.workbench_bt_xuexiqg).setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					SocialUtils.launchThirdAppOrDownload(context, "cn.xuexi.android", "com.alibaba.android.rimet.biz.SplashActivity", "https://sj.qq.com/myapp/detail.htm?apkName=cn.xuexi.android");
				}
			}));
			mItemList.add(new FunctionItem(R.string.wuhan_control, R.drawable.xuanchuan_bt_yqfk).setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					BaseInfoTabActivity.launch(context, "5", context.getString(R.string.wuhan_control));
				}
			}));
			mItemList.add(new FunctionItem(R.string.red_chu_xiong, R.drawable.xuanchuan_bt_hongsecx).setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					Intent intent = new Intent(context, RedChuXiongActivity.class);
					intent.putExtra("title", WUtils.getString(R.string.red_chu_xiong));
					context.startActivity(intent);
				}
			}));
			mItemList.add(new FunctionItem(R.string.chuxiong_clean, R.drawable.xuanchuan_bt_qingfeng).setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					Intent intent = new Intent(context, FunctionItemsActivity.class);
					intent.putExtra("title", WUtils.getString(R.string.chuxiong_clean));
					context.startActivity(intent);
				}
			}));
			mItemList.add(new FunctionItem(R.string.chuxiong_law, R.drawable.xuanchuan_bt_zhengfa).setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					UpdatePointsWebViewActivity.launch(context, "http://www.law-portal.example");
				}
			}));
			mItemList.add(new FunctionItem(R.string.chuxiong_united_front, R.drawable.xuanchuan_bt_tongzhan).setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					UpdatePointsWebViewActivity.launch(context, "http://www.front-portal.example");
				}
			}));
			mItemList.add(new FunctionItem(R.string.chuxiong_charm, R.drawable.xuanchuan_bt_meili).setFunction(new FunctionItem.Function() {
				@Override
				public void run(Context context) {
					Intent intent = new Intent(context, FunctionItemsActivity.class);
					intent.putExtra("title", WUtils.getString(R.string.chuxiong_charm));
					context.startActivity(intent);
				}
			}));
		}
		
		@Override
		public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Context context = parent.getContext();
			LinearLayout ll = new LinearLayout(context);
			// A minimum width of one fifth of the screen matches the five grid columns.
			ll.setMinimumWidth(XApplication.getScreenWidth() / 5);
			ll.setOnClickListener(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER_HORIZONTAL);
			
			RoundAngleImageView iv = new RoundAngleImageView(context);
			iv.setId(R.id.iv);
			// A corner radius of 19 dp on a 38 dp square turns the icon into a circle.
			iv.setRoundAngle(WUtils.dipToPixel(19));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(WUtils.dipToPixel(38), WUtils.dipToPixel(38));
			llp.topMargin = WUtils.dipToPixel(10);
			ll.addView(iv,llp);
			TextView tvName = new TextView(context);
			tvName.setId(R.id.tv);
			tvName.setTextColor(WUtils.getColor(R.color.gray_333333));
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tvName.setIncludeFontPadding(false);
			llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WUtils.dipToPixel(15));
			llp.topMargin = WUtils.dipToPixel(5);
			ll.addView(tvName,llp);
			return new ModuleViewHolder(ll);
		}

		@Override
		public void onBindViewHolder(ModuleViewHolder holder, int position) {
			FunctionItem item = mItemList.get(position);
			holder.mTextView.setText(item.getName());
			holder.mImageView.setImageResource(item.getIconId());
			// The tag is reset on every bind, so a recycled cell always runs the entry it now
			// shows.
			holder.itemView.setTag(item);
		}

		@Override
		public int getItemCount() {
			return mItemList.size();
		}

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj instanceof FunctionItem){
				FunctionItem item = (FunctionItem) obj;
				// Runs the entry's action with the cell's context, which the Function bodies use
				// to start activities.
				item.run(v.getContext());
			}
		}
		
	}
	
}
