/*
 * Lets the user pick subordinates for the location view, reusing the subordinate chooser with its
 * own hint text and HTTP event runners. Browsing goes to "/Locus/Branch" with the department sent
 * as "dept_id". Searching goes to the same path with an extra filter flag. Search results are
 * shown by an adapter that puts departments first and staff after them, with a header row above
 * each non-empty group.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.activity.MultiChooseUserAdapter;
import com.garbenor.waiqing.activity.choose.SubordinateActivity;
import com.garbenor.waiqing.adapter.BaseUserAdapter;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.model.Subordinate;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LocationSubordinateActivity extends SubordinateActivity{

	/**
	 * The base onCreate must run first, because it sets up mEditText and mEventManager, which are
	 * used below.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mEditText != null){
			mEditText.setHint(WUtils.getString(R.string.locus_realtimereview_search_hint));			
		}
		
		// The event codes registered here must match the codes returned by onGetExcuteEventCode
		// and getSearchEventCode, or those requests would find no runner.
		mEventManager.registerEventRunner(WQEventCode.HTTP_LocusLocationOrg, 
				new SimpleMultiLevelHttpRunner("/Locus/Branch", Subordinate.class)
				.setDepartIdHttpKey("dept_id"));
		mEventManager.registerEventRunner(WQEventCode.HTTP_LocusLocationOrgSearch, 
				new LocationSubordinateSearchHttpRunner("/Locus/Branch", Subordinate.class));
	}
	
	@Override
	protected String onGetExcuteEventCode() {
		return String.valueOf(WQEventCode.HTTP_LocusLocationOrg);
	}

	@Override
	public String getSearchEventCode() {
		return String.valueOf(WQEventCode.HTTP_LocusLocationOrgSearch);
	}
	
	@Override
	public BaseUserAdapter createSearchAdapter() {
		return new LocationSubordinateMultiChooseUserAdapter(this);
	}

	/**
	 * Keeps the base search parameters and adds one extra flag.
	 */
	private static class LocationSubordinateSearchHttpRunner extends SimpleSearchHttpRunner{

		public LocationSubordinateSearchHttpRunner(String pathUrl, Class<?> clazz) {
			super(pathUrl, clazz);
		}
		
		
		@Override
		public RequestParams buildParams(Event event) {
			RequestParams params = super.buildParams(event);
			params.add("is_need_filter_dept", "1");
			return params;
		}
		
	}
	
    /**
     * Adds header rows to the base list. With 2 departments and 3 staff the rows are: 0 department
     * header, 1 and 2 departments, 3 employee header, 4 to 6 staff, so getCount is 7.
     */
    private static class LocationSubordinateMultiChooseUserAdapter extends MultiChooseUserAdapter{

		public LocationSubordinateMultiChooseUserAdapter(BaseUserMultiLevelActivity activity) {
			super(activity);
		}

		private int deptnumber = 0;
		private int staffnumber = 0;
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A header row's item is a string resource id (Integer), so it is told apart from user
			// rows by type.
			if(getItem(position) instanceof Integer){
				if(view == null){
					view = SystemUtils.inflate(parent.getContext(), R.layout.locus_realtimereview_adapter_searchlocationsubordinate);
				}
				((TextView)view).setText((Integer)getItem(position));
				return view;
			}
			return super.getView(position, view, parent);
		};
		
		@Override
		public <T extends BaseUser> void replaceAll(Collection<T> list) {
			// Counts are reset before a null check, so a null list gives zero for both and no
			// headers.
			deptnumber = 0;
			staffnumber = 0;
			if(list == null){
				list = Collections.<T>emptyList();
			}
			
			List<T> deptlist = new LinkedList<T>();
			List<T> stafflist = new LinkedList<T>();
			for(BaseUser user : list){
				if(user.isDept()){
					deptlist.add((T) user);
				}else{
					stafflist.add((T) user);
				}
			}
			deptnumber = deptlist.size();
			staffnumber = stafflist.size();
			
			// Staff are appended after departments so that the offsets used in getItem hold.
			deptlist.addAll(stafflist);
			
			super.replaceAll(deptlist);
		}

		@Override
		public Object getItem(int position) {
			// Returns a header for position 0 when there are departments, for position deptnumber
			// + 1 when there are also staff, or for position 0 when there are only staff.
			if(position == 0 && deptnumber > 0){
				return R.string.user_info_dept;
			}else if(deptnumber > 0 && position == deptnumber + 1){
				if(staffnumber > 0){
					return R.string.employee;					
				}
			}else if(deptnumber == 0 && position == 0){
				if(staffnumber > 0){
					return R.string.employee;					
				}
			}
			// phead counts the headers before this position. In the 2 department and 3 staff case,
			// position 4 has phead 2, which maps to base index 2, the first staff member.
			int phead = 0;
			if(deptnumber > 0){
				phead ++;
			}
			if(deptnumber > 0 && position > deptnumber + 1){
				phead ++;
			}else if(deptnumber == 0 && staffnumber > 0){
				phead ++;
			}
			
			return super.getItem(position - phead);
		}
		
		@Override
		public int getCount() {
			// Adds one row for each non-empty group's header.
			int count = super.getCount();
			if(deptnumber > 0){
				count ++;
			}
			if(staffnumber > 0){
				count ++;
			}
			return count;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Header rows get their own view type so recycled header views are never handed to the
			// base getView.
			if(getItem(position) instanceof Integer){
				return 1;
			}
			return 0;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
    	
    }
    
}
