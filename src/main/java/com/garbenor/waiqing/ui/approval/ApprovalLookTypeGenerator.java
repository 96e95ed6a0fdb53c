/*
 * Supplies the three look-range options of the approval list: all (HTTP value "1"), my approvals
 * ("2") and my applications ("3"). When the view type is 3, the all and my-approvals options get a
 * null staff class. Otherwise my approvals uses OrgActivity as its staff chooser and all keeps its
 * default.
 */
package com.garbenor.waiqing.ui.approval;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.ui.a.filteritem.LookType;
import com.garbenor.waiqing.ui.a.filteritem.LookTypeGenerator;
import com.garbenor.waiqing.ui.a.filteritem.LookTypeStaffActivityProtocol;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalLookTypeGenerator implements LookTypeGenerator{

	@Override
	public List<LookType> onCreateLookTypes(BaseActivity activity) {
		int viewType = WUtils.getViewType(activity);
		List<LookType>look_types_data = new ArrayList<LookType>();
		if(viewType == 3){
			look_types_data.add(new LookType.AllLookType()
	        	.setName(WUtils.getString(R.string.all))
	        	.setHttpValue("1")
	        	.setStaffClass(null));
            look_types_data.add(new MyApprovalLookType()
            	.setStaffClass(null));
        	look_types_data.add(new LookType.MeLookType()
        		.setName(WUtils.getString(R.string.approval_my_apply))
        		.setHttpValue("3"));
		}else{
			look_types_data.add(new LookType.AllLookType()
			   .setName(WUtils.getString(R.string.all)).setHttpValue("1"));
			look_types_data.add(new MyApprovalLookType().setStaffClass(OrgActivity.class));
            look_types_data.add(new LookType.MeLookType()
				.setName(WUtils.getString(R.string.approval_my_apply))
				.setHttpValue("3"));
		}
		return look_types_data;
	}

	/**
	 * My-approvals option. Its staff activity is whatever setStaffClass stored, it supplies no
	 * extra bundle, and isAll always returns true.
	 */
	private static class MyApprovalLookType extends LookType
			implements LookTypeStaffActivityProtocol {
        
		private static final long serialVersionUID = 1L;

		public MyApprovalLookType(){
			super("looktype_meapproval", WUtils.getString(R.string.approval_my_approval));
			setHttpValue("2");
		}
		
		@Override
		public Class<?> getStaffActivity() {
			return mStaffClass;
		}
		
		@Override
		public Bundle getStaffActivityBundle() {
			return null;
		}

		@Override
		public boolean isAll() {
			return true;
		}
	}
}
