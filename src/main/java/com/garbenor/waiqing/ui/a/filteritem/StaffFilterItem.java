/*
 * Filter item for picking employees and, optionally, departments: it writes the current selection
 * into request parameters, rebuilds a selection from parameters, and follows the look-range filter
 * through observers registered when it is attached. In a find activity a look-type change decides
 * whether this item is shown and which chooser activity it launches. In a list activity the look
 * type is only kept so it can supply a default user value when nothing is chosen. The last look
 * type seen is held in one field shared by these paths.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.choose.SubordinateActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.model.BaseUser;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

public class StaffFilterItem extends SimpleFilterItem{
	
	private LookType mLookType;
	private boolean mChooseDept;
	private boolean mMultiChoose = true;
	
	/**
	 * When set, onAddHttpParam may fill the user key from the look type's default, and
	 * onAttachListActivity starts tracking look-range changes.
	 */
	private boolean mUseDefaultValueByLookType;
	/**
	 * When false, onLookTypeChanged only records the look type and leaves visibility and launch
	 * target untouched.
	 */
	private boolean mIsFindChangeByLookType = true;
	
	private String mDeptHttpKey = "dept" ;
	private String mUserHttpKey = "uid";

	public StaffFilterItem() {
		this("staff");
	}
	
	public StaffFilterItem(String id) {
		super(id, WUtils.getString(R.string.employee));
		setLaunchClass(OrgActivity.class);
	}
	
	public StaffFilterItem setUseDefaultValueByLookType(){
		mUseDefaultValueByLookType = true;
		return this;
	}
	
	public StaffFilterItem setIsFindChangeByLookType(boolean is){
		mIsFindChangeByLookType = is;
		return this;
	}
	
	public StaffFilterItem setChooseDept(boolean choose){
		mChooseDept = choose;
		return this;
	}
	
	public StaffFilterItem setMultiChoose(boolean b){
		mMultiChoose = b;
		return this;
	}
	
	public StaffFilterItem setUserHttpKey(String key){
		mUserHttpKey = key;
		return this;
	}
	
	public StaffFilterItem setDeptHttpKey(String key){
		mDeptHttpKey = key;
		return this;
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> param) {
		DataContext dataContext = getCurrentFilterData();
		boolean useDefaultValue = false;
		if(dataContext != null){
			// Ids are joined with trailing commas that are cut off before use: users 5 and 7 plus
			// department 3 give uid="5,7" and dept="3".
			StringBuffer userSb = new StringBuffer();
			StringBuffer deptSb = new StringBuffer();
			List<BaseUser> list = dataContext.getItems(BaseUser.class);
			if(list.size() > 0){
				for(BaseUser user : list){
					if(user.isDept()){
						deptSb.append(user.getId()).append(",");
					}else{
						userSb.append(user.getId()).append(",");
					}
				}
				boolean noUser = false;
				if(userSb.length() > 0){
					param.put(mUserHttpKey, userSb.substring(0, userSb.length() - 1));
				}else{
					noUser = true;
				}
				
				if(deptSb.length() > 0){
					param.put(mDeptHttpKey, deptSb.substring(0, deptSb.length() - 1));
				}else{
					// default value only applies when neither users nor departments were chosen
					useDefaultValue = noUser;
				}
			}else if(!TextUtils.isEmpty(dataContext.getId())){
				param.put(mUserHttpKey, dataContext.getId());
			}else{
				useDefaultValue = true;
			}
		}else{
			useDefaultValue = true;
		}
		
		// The default is only written when the tracked look type implements the default-value
		// protocol; otherwise the user key is simply left out.
		if(useDefaultValue && mUseDefaultValueByLookType
				&& mLookType != null
				&& mLookType instanceof LookTypeFSHStaffDefaultValueProtocol){
			param.put(mUserHttpKey, ((LookTypeFSHStaffDefaultValueProtocol)mLookType).getDefaultValue());
		}
	}

	@Override
	public void onBuildFilterAdapter(FindStyle findStyle, InfoItemAdapter adapter) {
		if(!findStyle.onBuildStaffItem(this, adapter)){
			super.onBuildFilterAdapter(findStyle, adapter);
		}
	}

	@Override
	protected DataContext onBuildFilterData(HashMap<String, String> param) {
		// Only the user key is read back; the department key plays no part here. Names come from
		// "uname", or each id is looked up in the VCard cache and joined in the same order, so
		// "5,7" yields a two-name string matching the ids.
		String ids = param.get(mUserHttpKey);
		if(TextUtils.isEmpty(ids)){
			return null;
		}
		String names = param.get("uname");
		if(TextUtils.isEmpty(names)){
			String uids[] = ids.split(",");
			if(uids != null){
				StringBuilder sb = new StringBuilder();
				for(String uid : uids){
					sb.append(VCardProvider.getInstance().getCacheName(uid)).append(",");
				}
				if(sb.length() > 0){
					names = sb.substring(0, sb.length() - 1);
				}
			}
		}
		return new DataContext(ids, names);
	}
	
	@Override
	protected void onAttachListActivity(BaseActivity activity) {
		super.onAttachListActivity(activity);
		// The observer watches the filter whose id equals the look_range string and keeps its
		// LookType for the default-value path.
		if(mUseDefaultValueByLookType){
			activity.registerPlugin(new FilterDataObserver() {
				
				@Override
				public void onFilterDataChanged(FilterItem filterItem) {
					if(WUtils.getString(R.string.look_range).equals(filterItem.getId())){
						DataContext dataContext = filterItem.getCurrentFilterData();
						if(dataContext != null){
							LookType lookType = dataContext.getItem(LookType.class);
							if(lookType != null){
								mLookType = lookType;
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onAttachFindActivity(BaseActivity activity) {
		super.onAttachFindActivity(activity);
		// Registered unconditionally in find screens; each look-range change goes through
		// onLookTypeChanged.
		activity.registerPlugin(new FilterDataObserver() {
			
			@Override
			public void onFilterDataChanged(FilterItem filterItem) {
				if(WUtils.getString(R.string.look_range).equals(filterItem.getId())){
					DataContext dataContext = filterItem.getCurrentFilterData();
					if(dataContext != null){
						LookType lookType = dataContext.getItem(LookType.class);
						if(lookType != null){
							onLookTypeChanged(lookType);
						}
					}
				}
			}
		});
	}
	
	public LookType getCurLookType(){
		return mLookType;
	}
	
	protected boolean setCurLookType(LookType lookType){
		// The first look type is stored without touching the selection; any later one replaces the
		// current data with the default context. The return value reports whether a previous type
		// existed.
		boolean had = mLookType != null;
		
		mLookType = lookType;
		if(had){
			setCurrentFilterData(buildDefaultDataContext());
		}
		return had;
	}
	
	protected void onLookTypeChanged(LookType lookType){
		if(mIsFindChangeByLookType){
			setCurLookType(lookType);
			// A type carrying its own staff activity decides the launch target, and a null
			// activity hides the item. Otherwise "all" opens the org chooser, "subordinate" opens
			// the subordinate chooser, and any other type hides the item.
			if(lookType instanceof LookTypeStaffActivityProtocol){
				LookTypeStaffActivityProtocol staffProtocol = (LookTypeStaffActivityProtocol)lookType;
				Class<?> staffActivity = staffProtocol.getStaffActivity();
				if(staffActivity == null){
					hide();
				}else{
					show();
					setLaunchClass(staffActivity);
					putBundle(staffProtocol.getStaffActivityBundle());
				}
			}else if(lookType.isAll()){
				show();
				setLaunchClass(OrgActivity.class);
			}else if(lookType.isSubordinate()){
				show();
				setLaunchClass(SubordinateActivity.class);
			}else {
				hide();
			}
		}else{
			mLookType = lookType;
		}
	}
	
	@Override
	public void onInitLaunchBundle(Bundle bundle) {
		super.onInitLaunchBundle(bundle);
		// The chooser bundle carries the multi-choice flag and, under "departselect", whether
		// departments may be picked.
		WUtils.buildChooseBundle(bundle, mMultiChoose);
		bundle.putBoolean("departselect", mChooseDept);
	}
	
}
