package com.garbenor.waiqing.addressbooks;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.IMKernel;
import com.garbenor.waiqing.activity.BaseUserMultiLevelActivity;
import com.garbenor.waiqing.model.BaseUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A people list does not show oneself ("hide_self").
 */
public class HideSelfFilterItemPlugin extends ActivityPlugin<BaseActivity> 
	implements BaseUserMultiLevelActivity.FilterItemsPlugin<BaseUser>{

	@Override
	public Collection<BaseUser> onFilterItems(Collection<BaseUser> items) {
		// A new list is built and the input is left as it was; the order is kept.
		List<BaseUser> list = new ArrayList<BaseUser>();
		for(BaseUser user : items){
			// Departments are always kept; only the user whose id is the local user's is dropped.
			if(user.isDept() || !IMKernel.isLocalUser(user.getId())){
				list.add(user);
			}
		}
		return list;
	}
}
