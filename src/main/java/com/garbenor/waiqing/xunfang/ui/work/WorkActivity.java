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
 * 工作台：把模块列表显示成四列图标。
 * 每个模块先交给 {@link #createFixLauncher(Module)}，返回 null 时再依次询问已注册功能的
 * {@link InnerActivityLaunchItemBuilder}；都不认识的模块不显示。
 */
public class WorkActivity extends PullToRefreshActivity implements 
	GridAdapterWrapper.OnGridItemClickListener,InnerActivityLaunchItemBuilder.ItemConfiguration{
	
	protected BianMinActivity.ItemAdapter mItemAdapter;
	
	private HashMap<String, Integer> mUnreadNums = new HashMap<String, Integer>();
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		// 作为主界面的页签，不要返回键
		ba.mAddBackButton = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 模块列表来自本地缓存，没有下拉刷新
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
	 * 列表上方的内容，默认没有。
	 */
	protected void buildWorkTopAdapter(SectionAdapter adapter){
	}
	
	/**
	 * 显示的模块，默认为登录时缓存的 "module_list"。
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
	 * 本界面自己处理的模块，返回 null 表示交给已注册的功能。
	 */
	protected InfoItem createFixLauncher(Module module){
		return null;
	}
	
	/**
	 * 重新生成所有图标，未读数随之更新。
	 */
	public void refreshItems(){
		if(mItemAdapter == null){
			// 子类换了自己的列表（如便民页）时没有图标区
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
			if(builder != null){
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
		// 在主界面页签里时回到桌面，不关闭页签
		if(getParent() == null){
			super.onBackPressed();
		}else{
			SystemUtils.launchHome(this);
		}
	}
	
	/**
	 * 一行菜单：图标加名称，行高固定；隐藏时连同上方的间隔一起隐藏。
	 * getItem 返回这一项，点击由界面按项的名称处理。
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
			// 未读标记跟随项的刷新标志
			convertView.findViewById(R.id.ivUnread).setVisibility(mItem.mIsRefresh ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
	
	/**
	 * 草稿箱一行，显示草稿数；没有草稿时由界面隐藏。getItem 返回适配器本身，
	 * 界面据此打开草稿列表。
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
