/*
 * Shows the More tab as a list of sections separated by 14dp blank spacers: address book, an
 * optional function-intro entry, feedback items and settings. onCreateAdapter builds the sections,
 * onItemClick maps each item to the activity it opens, and MoreAdapter draws the plain entries
 * with an unread marker. The feedback section is filled by a FeedBackActivityPlugin, and the
 * screen listens for feedback notifications.
 */
package com.garbenor.waiqing.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity.BaseAttribute;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.addressbooks.WQAddressBooksActivity;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.settings.SettingActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MoreActivity extends PullToRefreshActivity{
	
	/** 是否显示功能介绍入口 */
	public static boolean ShowFunctionMarket = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pull-to-refresh is turned off because the list is built once.
		disableRefresh();
		
		addAndManageEventListener(WQEventCode.Notify_Feedback);
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
		baseAttribute.mTitleTextStringId = R.string.more;
	}
	
	@Override
	public void onBackPressed() {
		// Inside the tab host the activity has a parent; back then goes to the home screen instead
		// of finishing the tab content.
		if(getParent() == null){
			super.onBackPressed();
		}else{
			SystemUtils.launchHome(this);
		}
	}

	@Override
	public ListAdapter onCreateAdapter() {
		SectionAdapter adapter = new SectionAdapter();
		{
			MoreAdapter infoAdapter = new MoreAdapter();
			infoAdapter.addItem(InfoItem.build(R.string.addressbooks)
					.nameIcon(R.drawable.setting_icon_contacts));
			adapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
			adapter.addSection(infoAdapter);
		}
		
		// The intro entry appears only when the flag is on and FunctionManager has a non-empty
		// intro URL; its id "fun_intro" is what onItemClick matches.
		if(ShowFunctionMarket && !TextUtils.isEmpty(FunctionManager.getInstance().getFunIntroUrl())){
			MoreAdapter infoAdapter = new MoreAdapter();
			infoAdapter.addItem(InfoItem.build("fun_intro",
					FunctionManager.getInstance().getFunIntroName())
					.nameIcon(R.drawable.setting_icon_market));
			adapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
			adapter.addSection(infoAdapter);
		}
		
		{
			adapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
			InfoItemAdapter infoAdapter = new InfoItemAdapter();
			// The adapter is handed to the plugin, which fills it; registering ties the plugin to
			// this activity.
			FeedBackActivityPlugin fp = new FeedBackActivityPlugin(infoAdapter, true);
			registerPlugin(fp);
			adapter.addSection(infoAdapter);
		}
		{
			MoreAdapter infoAdapter = new MoreAdapter();
			infoAdapter.addItem(InfoItem.build(R.string.setup)
					.nameIcon(R.drawable.setting_icon_set));
			adapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
			adapter.addSection(infoAdapter);
		}
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View v) {
		super.onItemClick(parent, item, v);
		if (item instanceof InfoItem) {
			InfoItem infoItem = (InfoItem) item;
			// Address book and settings are matched by text resource, the intro by id; the intro
			// opens a web view with the intro URL and the item's name as title.
			if(infoItem.equalTextId(R.string.addressbooks)){
				SystemUtils.launchActivity(this, WQAddressBooksActivity.class);
			}else if(infoItem.equalTextId(R.string.setup)){
				SystemUtils.launchActivity(this, SettingActivity.class);
			}else if(infoItem.getId().equals("fun_intro")){
				SystemUtils.launchActivity(this, FunctionMarketActivity.class, 
						WebViewActivity.buildLaunchBundle(FunctionManager.getInstance().getFunIntroUrl(), 
								infoItem.mName.toString(), false, false));
			}
		}

	}
	
	private static class MoreAdapter extends SetBaseAdapter<InfoItem>{

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its views injected once into a holder
			// kept as the tag; reused rows read the holder back.
			ViewHolder vh = null;
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_more);
				vh = new ViewHolder();
				FinalActivity.initInjectedView(vh, convertView);
				convertView.setTag(vh);
				vh.mTextViewName.setCompoundDrawablePadding(SystemUtils.dipToPixel(parent.getContext(), 12));
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			InfoItem item = (InfoItem) getItem(position);
			vh.mTextViewName.setText(item.mName);
			vh.mTextViewName.setCompoundDrawablesWithIntrinsicBounds(item.mNameIcon, 0, 0, 0);
			
			vh.mViewBackground.setBackgroundResource(R.drawable.selector_gen_table_single);
			// The unread marker shows only for items flagged mIsRefresh.
			vh.mViewUnread.setVisibility(item.mIsRefresh? View.VISIBLE : View.GONE);
			return convertView;
		}
		
	}
	
	/**
	 * Fields are bound by the string ids in their annotations when initInjectedView runs.
	 */
	private static class ViewHolder{
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="viewBg")
		View mViewBackground;
		@ViewInject(idString="ivUnread")
		View mViewUnread;
	}
}
