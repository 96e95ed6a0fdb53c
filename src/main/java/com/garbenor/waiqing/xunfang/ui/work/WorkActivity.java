package com.garbenor.waiqing.xunfang.ui.work;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.socialgov.bianmin.BianMinActivity;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.function.FunctionInfo;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder.ItemLauncher;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Work bench: shows the module list as icons in four columns. Each module goes first to {@link
 * #createFixLauncher(Module)}; when that returns null the {@link InnerActivityLaunchItemBuilder}s of
 * the usable registered functions are asked in turn; modules none of them knows are not shown.
 */
public class WorkActivity extends PullToRefreshActivity implements 
	GridAdapterWrapper.OnGridItemClickListener,InnerActivityLaunchItemBuilder.ItemConfiguration{
	
	protected BianMinActivity.ItemAdapter mItemAdapter;
	
	private HashMap<String, Integer> mUnreadNums = new HashMap<String, Integer>();
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		// As a tab of the main screen it has no back key.
		ba.mAddBackButton = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The module list comes from the local cache; there is no pull to refresh.
		disableRefresh();
		refreshItems();
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		buildWorkTopAdapter(adapter);
		mItemAdapter = new BianMinActivity.ItemAdapter();
		adapter.addSection(new GridAdapterWrapper(mItemAdapter, 4).setOnGridItemClickListener(this));
		return adapter;
	}
	
	/**
	 * Content above the list; none by default.
	 */
	protected void buildWorkTopAdapter(SectionAdapter adapter){
	}
	
	/**
	 * Modules shown; by default the "module_list" cached at login.
	 */
	protected List<Module> fixMoudle(){
		try {
			return JsonParseUtils.parseArrays(
					new JSONArray(WQSharedPreferenceDefine.getStringValue("module_list", "[]")), Module.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<Module>();
	}
	
	/**
	 * Modules this screen handles itself; null leaves it to the registered functions.
	 */
	protected InfoItem createFixLauncher(Module module){
		return null;
	}
	
	/**
	 * Makes all icons again, which updates the unread counts.
	 */
	public void refreshItems(){
		if(mItemAdapter == null){
			// A subclass with its own list (e.g. the convenience page) has no icon area.
			return;
		}
		List<InfoItem> items = new ArrayList<InfoItem>();
		for(Module module : fixMoudle()){
			InfoItem item = createFixLauncher(module);
			if(item == null){
				item = createFunLauncher(module);
			}
			if(item != null){
				Integer unread = mUnreadNums.get(module.getId());
				if(unread != null){
					item.setExtra("unread", unread);
				}
				items.add(item);
			}
		}
		mItemAdapter.replaceAll(items);
	}
	
	protected InfoItem createFunLauncher(Module module){
		for(FunctionInfo fi : WQApplication.getFunctionInfos()){
			InnerActivityLaunchItemBuilder builder = fi.findLunchItemBuilder();
			if(builder != null && !WQApplication.filterFunction(fi.getId())){
				ItemLauncher launcher = builder.buildItemLauncher(module, this);
				if(launcher != null){
					return InfoItem.build(module.getId(), module.alias)
							.nameIcon(launcher.itemIcon()).extra(launcher);
				}
			}
		}
		return null;
	}
	
	@Override
	public void configUnreadNum(String id, int num) {
		mUnreadNums.put(id, num);
	}

	@Override
	public void onGridItemClicked(GridAdapterWrapper parent, View view, int pos) {
		InfoItem item = (InfoItem) mItemAdapter.getItem(pos);
		if(item.mExtra instanceof ItemLauncher){
			((ItemLauncher) item.mExtra).onLaunch(this);
		}
	}
	
	@Override
	public void onBackPressed() {
		// As a tab of the main screen it goes back to the launcher without closing the tab.
		if(getParent() == null){
			super.onBackPressed();
		}else{
			SystemUtils.launchHome(this);
		}
	}
	
	/**
	 * A menu row: icon with name at a fixed row height; when hidden the gap above it hides too.
	 * getItem returns this item; the screen handles taps by the item's name.
	 */
	public static class MoreAdapter extends HideableAdapter{
		
		private InfoItem mItem;
		private int mHeight;
		private BlankAdapter mBlankAdapter;
		
		public MoreAdapter(InfoItem item,int height,BlankAdapter blankAdapter){
			mItem = item;
			mHeight = height;
			mBlankAdapter = blankAdapter;
		}
		
		@Override
		public void setIsShow(boolean show) {
			super.setIsShow(show);
			mBlankAdapter.setIsShow(show);
		}
		
		@Override
		public Object getItem(int position) {
			return mItem;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_more);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight));
				((TextView)convertView.findViewById(R.id.tvName)).setCompoundDrawablePadding(
						SystemUtils.dipToPixel(parent.getContext(), 12));
			}
			TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
			tvName.setText(mItem.mName);
			tvName.setCompoundDrawablesWithIntrinsicBounds(mItem.mNameIcon, 0, 0, 0);
			convertView.findViewById(R.id.viewBg).setBackgroundResource(R.drawable.selector_gen_table_single);
			// The unread mark follows the item's refresh flag.
			convertView.findViewById(R.id.ivUnread).setVisibility(mItem.mIsRefresh ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
	
	/**
	 * The drafts row, showing the draft count; the screen hides it when there are no drafts.
	 * getItem returns the adapter itself, by which the screen opens the draft list.
	 */
	public static class DraftAdapter extends HideableAdapter{
		
		public int draftNumber;
		
		@Override
		public Object getItem(int position) {
			return this;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_more);
			}
			((TextView)convertView.findViewById(R.id.tvName)).setText(
					parent.getContext().getString(R.string.task_draft) + "(" + draftNumber + ")");
			convertView.findViewById(R.id.viewBg).setBackgroundResource(R.drawable.selector_gen_table_single);
			convertView.findViewById(R.id.ivUnread).setVisibility(View.GONE);
			return convertView;
		}
	}
}
