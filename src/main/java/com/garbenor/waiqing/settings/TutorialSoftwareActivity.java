/*
 * Shows a list of software entries received through the launching intent and, on a tap, opens that
 * entry's tutorial steps. createIntent wraps the list in a HashMap stored as a serializable extra,
 * and onCreate unpacks it into mSoftwareList before the base activity is created. onCreateAdapter
 * stacks a 14 dip blank spacer, a tip line carrying the entry count, and one row per entry keyed
 * by package name. Rows show the installed app's icon and label through the static PackageManager
 * helpers, which fall back to the package name or to no icon when the package is missing.
 */
package com.garbenor.waiqing.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.adapter.DefaultInfoItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TutorialSoftwareActivity extends PullToRefreshTabButtonActivity{

	/**
	 * The tip text is set only when the view is first created, so a reused view keeps its earlier
	 * text and count.
	 */
	private class TipTextAdapter extends HideableAdapter {
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null){
				view = new TextView(parent.getContext());
				
				if(mSoftwareList != null){
					((TextView)view).setText(getString(R.string.tutorial_software_tips, mSoftwareList.size()));
				}else{
					((TextView)view).setText(getString(R.string.tutorial_software_tips, "0"));
				}
				
				SystemUtils.setTextColorResId((TextView)view, R.color.blue);
				
				view.setPadding(SystemUtils.dipToPixel(parent.getContext(), 12),
						SystemUtils.dipToPixel(parent.getContext(), 8), 
						SystemUtils.dipToPixel(parent.getContext(), 12),
						SystemUtils.dipToPixel(parent.getContext(), 8));
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			return view;
		}
	}
	
	/**
	 * Builds rows from the setting_tutorial_software_item layout and reuses convertView with its
	 * tagged holder, so the child views are looked up once per inflated row.
	 */
	private class SoftTutorialViewProvider extends DefaultInfoItemViewProvider{
		@Override
		public View getView(int position, InfoItem item, View convertView,
		        ViewGroup parent, InfoItemAdapter adapter) {
			ViewHolder viewHolder = null;
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), 
						R.layout.setting_tutorial_software_item);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			updateUI(viewHolder, item);

			// Hands the row's container and position to the adapter so it can set that row's
			// background.
			adapter.setBackground(viewHolder.mViewBackground, position, true);
			return convertView;
		}
		
		
		private void updateUI(ViewHolder holder,final InfoItem item){
			// item.mName holds the package name given to the InfoItem in onCreateAdapter. For a
			// package that isn't installed, the icon is null, which clears the image, and the
			// label falls back to the package name.
			holder.mImageViewIcon.setImageDrawable(getAppIconByPackageName(item.mName.toString()));
			holder.mTextViewName.setText(getAppNameByPackageName(item.mName.toString()));
			holder.mViewArrow.setVisibility(View.VISIBLE);
		}
		
		public class ViewHolder{
			@ViewInject(idString="iv_icon")
			ImageView mImageViewIcon;
			@ViewInject(idString="tv_name")
			TextView mTextViewName;
			@ViewInject(idString="iv_arrow")
			ImageView mViewArrow;
			@ViewInject(idString="ll_container")
			LinearLayout mViewBackground;
			
			public ViewHolder(View view){
				// Fills the annotated fields by matching their idString values against views
				// inside the given row.
				FinalActivity.initInjectedView(this, view);
			}
		}
	}
	
	/**
	 * Filled once by receiveIntent; its order sets the row order and the index space that
	 * onItemClick searches.
	 */
	private List<SafetySoftware> mSoftwareList = new ArrayList<SafetySoftware>();
	
	public static final String EXTRA_LIST = "extra_list";
	public static final String MAP_LIST = "map_list";
	SectionAdapter mSectionAdapter;
	InfoItemAdapter mInfoItemAdapter;
	
	/**
	 * HashMap is Serializable, so the map goes through the Serializable putExtra overload, and
	 * receiveIntent reads it back with the same two keys.
	 */
	public static final Intent createIntent(Activity activity,List<SafetySoftware> data){
		Intent intent = new Intent(activity, TutorialSoftwareActivity.class);
		HashMap<String, List<SafetySoftware>> bundle = new HashMap<String, List<SafetySoftware>>();
		bundle.put(MAP_LIST, data);
		intent.putExtra(EXTRA_LIST, bundle);
		return intent;
		
	}
	
	private void receiveIntent(){
		@SuppressWarnings("unchecked")
		HashMap<String, List<SafetySoftware>> hashMap = 
				(HashMap<String, List<SafetySoftware>>) getIntent().getSerializableExtra(EXTRA_LIST);
		if(hashMap != null){
			List<SafetySoftware> list = hashMap.get(MAP_LIST);
			if(list != null ){
				mSoftwareList.addAll(list);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the list is already populated if the base class builds
		// the adapter while it is being created.
		receiveIntent();
		
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		
		disableRefresh();
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.setting_activity_tutorial_list;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		
		mSectionAdapter = new SectionAdapter();
		mSectionAdapter.addSection(new BlankAdapter(SystemUtils.dipToPixel(this, 14)));
		mSectionAdapter.addSection(new TipTextAdapter());
		
		mInfoItemAdapter = new InfoItemAdapter();
		mInfoItemAdapter.setDefaultViewProvider(new SoftTutorialViewProvider());
		// Each row carries only the entry's package name, so two entries with the same package
		// give two rows that both resolve to the first match on click.
		for(SafetySoftware item : mSoftwareList){
			InfoItem infoItem = new InfoItem(item.packages);
			infoItem.mArrowResId = R.drawable.btn_icon_arrow;
			mInfoItemAdapter.addItem(infoItem);
		}
		mSectionAdapter.addSection(mInfoItemAdapter);
		
		return mSectionAdapter;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		
		if(item instanceof InfoItem){
			//进入详情
			InfoItem infoItem = (InfoItem)item;
			// If no entry matches the tapped row's name, index stays 0 and the first entry is
			// opened.
			int index = 0;
			for(int i = 0; i < mSoftwareList.size(); ++i){
				SafetySoftware utorial = mSoftwareList.get(i);
				if(infoItem.mName.equals(utorial.packages)){
					index = i;
					break;
				}
			}
			SafetySoftware value = mSoftwareList.get(index);
			// An entry with more than one step opens a step list; otherwise its steps go straight
			// to the web view tab, starting at index 0.
			if(value.step.size() > 1){
				startActivity(
						TutorialListActivity.createIntent(this, mSoftwareList.get(index).step,
								getAppNameByPackageName(value.packages)));
			}else{
				startActivity(
						TutorialWebViewTabActivity.createIntent(this, mSoftwareList.get(index).step,
								0, getAppNameByPackageName(value.packages)));
			}
		}
	}
	
	public static String getAppNameByPackageName(String packageName){
		PackageManager manager = WQApplication.getApplication().getPackageManager();
		
		ApplicationInfo info = null;
		try {
			// A package that is not installed is caught and logged, and its package name is
			// returned in place of a label.
			info = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return packageName;
		}
		String name = (String)manager.getApplicationLabel(info);
		return name;
	}
	
	public static Drawable getAppIconByPackageName(String packageName){
		PackageManager manager = WQApplication.getApplication().getPackageManager();
		// Stays null when the package is not found, and that null is what the caller receives.
		Drawable drawable = null;
		try {
			drawable = manager.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
