/*
 * Lists tutorial entries handed over in an Intent, showing each one's number, title and
 * description, and opens a web-view tab screen at the tapped entry. createIntent wraps the list in
 * a HashMap under MAP_LIST so it travels as one Serializable extra. receiveIntent unpacks the list
 * and title before super.onCreate, so both are set before anything the base class calls during
 * creation, such as onInitAttribute and onCreateAdapter. The title bar is hidden when the parent
 * activity is a TutorialTabActivity.
 */
package com.garbenor.waiqing.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TutorialListActivity extends PullToRefreshTabButtonActivity {
	
	SectionAdapter mSectionAdapter;
	
	public static final String EXTRA_LIST = "extra_list";
	public static final String EXTRA_TITLE = "extra_title";
	public static final String MAP_LIST = "map_list";
	
	@ViewInject(click="onClick",idString="btn")
	TextView mTextViewBtn;
	
	private List<SafetyDetail> mDetailList;
	private String mTitle;
	

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		
		// Inside the tab host the host supplies the heading. On its own, the screen titles itself
		// with the title from the Intent, which may be null.
		if(getParent() instanceof TutorialTabActivity){
			attribute.mHasTitle = false;
		}else{
			attribute.mHasTitle = true;
			attribute.mTitleText = mTitle;
		}
		attribute.mActivityLayoutId = R.layout.setting_activity_tutorial_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		receiveIntent();
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		disableRefresh();
		setNoResultTextId(R.string.tutorial_no_result);
		// An empty list, including one from an Intent without the extra, shows the tutorial
		// no-result text instead of rows.
		if(mDetailList.size() ==0){
			showNoResultView();
		}else{
			hideNoResultView();
		}
	}
	
	public TutorialListActivity(){
		// Created here so receiveIntent can add to it even when the extra is absent.
		mDetailList = new ArrayList<SafetyDetail>();
	}
	
	public static Intent createIntent(Activity activity,List<SafetyDetail> list,String title){
		Intent intent = new Intent(activity, TutorialListActivity.class);
		// HashMap is Serializable, so the whole map goes through putExtra. Its list and entries
		// must also be serializable when the Intent is written.
		HashMap<String, List<SafetyDetail>> map = new HashMap<String, List<SafetyDetail>>();
		map.put(MAP_LIST, list);
		intent.putExtra(EXTRA_LIST, map);
		intent.putExtra(EXTRA_TITLE,title);
		return intent;
	}
	
	private void receiveIntent(){
		
		@SuppressWarnings("unchecked")
		HashMap<String, List<SafetyDetail>> map = (HashMap<String,List<SafetyDetail>>)getIntent().getSerializableExtra(EXTRA_LIST);
		if(map != null){
			
			List<SafetyDetail> list = map.get(MAP_LIST);
			if(list == null){
				mDetailList.addAll(new ArrayList<SafetyDetail>());
			}else{
				mDetailList.addAll(list);
			}
		}
		mTitle = getIntent().getStringExtra(EXTRA_TITLE);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		
		mSectionAdapter = new SectionAdapter();
		mSectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
		InfoItemAdapter infoItemAdapter = new InfoItemAdapter();
		infoItemAdapter.setDefaultViewProvider(new MobileTutorialViewProvider());
		InfoItemAdapter.InfoItem mInfofItem = null;
		// Each detail becomes one row, named by its title and carrying its description as the row
		// info, in list order.
		for(SafetyDetail safetyDetail:mDetailList){
			mInfofItem = new InfoItemAdapter.InfoItem(safetyDetail.title);
			mInfofItem.mInfo = safetyDetail.desc;
			infoItemAdapter.addItem(mInfofItem);
		}
		mSectionAdapter.addSection(infoItemAdapter);
		
		return mSectionAdapter;
	}

	/**
	 * Draws every row with a numbered layout and reuses views through a holder stored in the view
	 * tag.
	 */
	private static class MobileTutorialViewProvider implements InfoItemAdapter.FillItemViewProvider{

		@Override
		public View getView(int position, InfoItemAdapter.InfoItem item, View convertView,
				ViewGroup parent, InfoItemAdapter adapter) {
			ViewHolder vh = null;
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.setting_tutorial_mobile_item);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			}
			else{
				vh = (ViewHolder)convertView.getTag();
			}
			updateUI(vh,item,position);
			adapter.setBackground(vh.mLinearLayoutContainer, position, true);
			return convertView;
		}
		
		private void updateUI(ViewHolder vh,InfoItemAdapter.InfoItem item,int postion){
			vh.mTextViewTitle.setText(item.mName);
			vh.mTextViewSub.setText(item.mInfo);
			// The number is the position plus one, so position 0 shows "1".
			vh.mTextViewNum.setText(String.valueOf(postion+1));
		}
		
		private static class ViewHolder{
			
			@ViewInject(idString="tv_title")
			TextView mTextViewTitle;
			@ViewInject(idString="iv_arrow")
			ImageView mImageViewArrow;
			@ViewInject(idString="tv_sub")
			TextView mTextViewSub;
			@ViewInject(idString="tv_num")
			TextView mTextViewNum;
			@ViewInject(idString="ll_container")
			LinearLayout mLinearLayoutContainer;
			
			public ViewHolder(View v){
				
				FinalActivity.initInjectedView(this, v);
			}
			
			
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {	

		super.onItemClick(parent, item, view);
		
		if(item instanceof InfoItemAdapter.InfoItem){
			InfoItemAdapter.InfoItem infoItem = (InfoItemAdapter.InfoItem)item;
			
			// falls back to the first entry when no detail matches
			int i=0;
			for(int j=0;j<mDetailList.size();j++)
			{
				if(infoItem.mName.equals(mDetailList.get(j).title)
						&& infoItem.mInfo.equals(mDetailList.get(j).desc))
				{
					i = j;
					break;
				}
			}
			// Without a title from the Intent, the web-view screen gets the default mobile
			// tutorial tab title.
			if(TextUtils.isEmpty(mTitle)){
				startActivity(TutorialWebViewTabActivity.createIntent(this,mDetailList,i,
						getString(R.string.tutorial_mobile_tab_title)));
			}else{
				startActivity(TutorialWebViewTabActivity.createIntent(this,mDetailList,i, mTitle));
			}
		}
	}
	
}
