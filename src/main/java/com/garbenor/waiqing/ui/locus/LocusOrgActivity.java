/*
 * Organization browser for location tracking. Registered HTTP runners fetch each branch level and
 * the search results from "/Locus/Branch" and parse them into LocusOrg items, with
 * "is_need_status" asking for status fields. Tapping a department descends through the base class,
 * and tapping anyone else opens LocusActivity with that person's id and name. The adapter reuses
 * each person's check image to show a location-status icon.
 */
package com.garbenor.waiqing.ui.locus;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.MultiChooseUserAdapter;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.Iterator;

public class LocusOrgActivity extends OrgActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mEditText.setHint(R.string.locus_org_search_hint);
		
		// Both runners post to the same endpoint but are keyed by different event codes. The keys
		// must equal getSearchEventCode and onGetExcuteEventCode, or those events find no runner.
		mEventManager.registerEventRunner("/Locus/Branch", 
				new SimpleMultiLevelHttpRunner("/Locus/Branch", LocusOrg.class));
		mEventManager.registerEventRunner(getSearchEventCode(), 
				new SimpleSearchHttpRunner("/Locus/Branch", LocusOrg.class));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// The title comes from the launching input when present and falls back to the function's
		// name.
		String name = WUtils.getInputTitle(this);
		if(TextUtils.isEmpty(name)){
			ba.mTitleText = FunUtils.getFunName(this);
		}else{
			ba.mTitleText = name;
		}
	}
	
	@Override
	public Class<?> getItemClass() {
		return LocusOrg.class;
	}
	
	@Override
	protected BaseUserAdapter onCreateUserAdapter() {
		return new LocusOrgAdapter(this);
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> hmValues) {
		super.onBuildHttpValues(hmValues);
		
		hmValues.put("is_need_status", "1");
	}
	
	@Override
	protected void onItemClicked(BaseUserAdapter adapter, BaseUser bu) {
		if(bu.isDept()){
			super.onItemClicked(adapter, bu);
		}else{
			SystemUtils.launchIDAndNameActivity(this, LocusActivity.class, 
					bu.getId(), bu.getName());
		}
	}
	
	@Override
	public String getSearchEventCode() {
		return "/Locus/Branchsearch";
	}
	
	@Override
	protected String onGetExcuteEventCode() {
		return "/Locus/Branch";
	}
	
	private static class LocusOrg extends OrgItem{

		private static final long serialVersionUID = 1L;

		public LocusOrg(String id) {
			super(id);
		}
		
		/**
		 * onUpdateView shows loc_status when it is nonzero and falls back to status otherwise.
		 */
		int status;		
		int loc_status;
	}
	
	
	private static class LocusOrgAdapter extends MultiChooseUserAdapter{
		
		private SparseIntArray mMapLocusStatusToResId = new SparseIntArray();
		
		private LocusStatusResIdPlugin mResIdPlugin;
		
		public LocusOrgAdapter(BaseUserMultiLevelActivity activity) {
			super(activity);
			
			// Only codes 1, 2, 4 and 5 are mapped; any other code, such as 3, gets 0 from
			// SparseIntArray.get.
			mMapLocusStatusToResId.put(1, R.drawable.track_tag_normal);
			mMapLocusStatusToResId.put(2, R.drawable.track_tag_other);
			mMapLocusStatusToResId.put(4, R.drawable.track_tag_none);
			mMapLocusStatusToResId.put(5, R.drawable.track_tag_lack);
			
			// The first registered LocusStatusResIdPlugin, if any, replaces this built-in map
			// entirely; later ones are ignored.
			Iterator itPlugin = XApplication.getManagers(LocusStatusResIdPlugin.class).iterator();
			if(itPlugin.hasNext()){
				mResIdPlugin = (LocusStatusResIdPlugin)itPlugin.next();
			}
		}
		
		@Override
		protected void onUpdateView(View convertView,
				com.garbenor.waiqing.adapter.BaseUserAdapter.ViewHolder holder,
				BaseUser bu) {
			super.onUpdateView(convertView, holder, bu);
			// Departments keep the base check image.
			if(!bu.isDept()){
				LocusOrg org = (LocusOrg)bu;
				// Example: loc_status 0 with status 2 shows code 2, while loc_status 5 shows 5
				// whatever status is.
				int status = org.loc_status == 0 ? org.status : org.loc_status;
				if(mResIdPlugin == null){
					holder.mImageViewCheck.setImageResource(mMapLocusStatusToResId.get(status));
				}else{
					holder.mImageViewCheck.setImageResource(mResIdPlugin.getLocusStatusResId(status));
				}
			}
		}
	}
}
