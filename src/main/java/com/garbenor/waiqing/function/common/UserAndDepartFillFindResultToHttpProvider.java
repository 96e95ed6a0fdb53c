/*
 * Splits a picked set of users and departments into two comma-separated id strings, stored under
 * separate HTTP keys for the fill request.
 */
package com.garbenor.waiqing.function.common;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.model.BaseUser;

import java.util.List;

public class UserAndDepartFillFindResultToHttpProvider 
	implements FillActivity.FillDataContextHttpValueProvider{
	
	private String mUidHttpKey;
	private String mDeptHttpKey;
	
	public UserAndDepartFillFindResultToHttpProvider(String uidHttpKey,String deptHttpKey){
		mUidHttpKey = uidHttpKey;
		mDeptHttpKey = deptHttpKey;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBuildFillHttpValue(String key, DataContext dataContext,
			Propertys objHolder) {
		StringBuffer strUid = new StringBuffer();
		StringBuffer strDept = new StringBuffer();
		
		// When no user list is attached, each part of the comma-separated id is treated as a user,
		// so the department key gets an empty string.
		if(dataContext.object == null){
			String[] ids = dataContext.getId().split(",");
			if(ids != null){
				for(String id : ids){
					strUid.append(id);
					strUid.append(",");
				}
			}
		}else{
			for(BaseUser user : (List<BaseUser>)dataContext.object){
				if(user.isDept()){
					strDept.append(user.getId());
					strDept.append(",");
				}else{
					strUid.append(user.getId());
					strUid.append(",");
				}
			}
		}
		// Each id was followed by a comma, so the last character is cut off. Users 5 and 9 give
		// "5,9", and an empty buffer gives "".
		objHolder.put(mUidHttpKey, strUid.length() > 0 ? strUid.substring(0,strUid.length() - 1) : "");
		objHolder.put(mDeptHttpKey, strDept.length() > 0 ? strDept.substring(0,strDept.length() - 1) : "");
	}

}
