/*
 * Adds the selected user's id to the fill-form HTTP parameters, using the department key or the
 * user key depending on whether the selected BaseUser is a department.
 */
package com.garbenor.socialgov.base;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.model.BaseUser;

public class OrgFillHttpProvider implements FillActivity.FillDataContextHttpValueProvider {

	String mDeptHttp;
	String mUidHttp;
	
	public OrgFillHttpProvider(){
		// The default keys are "dept_id" and "uid".
		this("dept_id","uid");
	}
	
	public OrgFillHttpProvider(String deptHttp,String uidHttp){
		mDeptHttp = deptHttp;
		mUidHttp = uidHttp;
	}
	
	@Override
	public void onBuildFillHttpValue(String field, DataContext dataContext, Propertys propertys) {
		// A null context or a non-BaseUser object adds nothing, and the field argument is not
		// used.
		if(dataContext != null && dataContext.object instanceof BaseUser){
			if(((BaseUser) dataContext.object).isDept()){
				propertys.put(mDeptHttp, dataContext.getId());
			}else{
				propertys.put(mUidHttp, dataContext.getId());
			}
		}
	}

}
