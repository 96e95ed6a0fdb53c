/*
 * Abstract base for approval list screens. After the list is created it registers handlers on the
 * shared mSetAdapter under event codes that subclasses supply: one removes deleted items, and
 * three others handle approval, modify and add events. These three all update the list the same
 * way, using getItemClass to type the items.
 */
package com.garbenor.waiqing.ui.approval;

import android.os.Bundle;

import com.garbenor.common.DeleteItemActivityEventHandler;
import com.garbenor.common.pulltorefresh.AddOrModifyActivityEventHandler;
import com.garbenor.waiqing.activity.fun.ListItemActivity;

public abstract class ApprovalListActivity<T> extends ListItemActivity<T>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerActivityEventHandlerEx(getDeleteEventCode(), 
				new DeleteItemActivityEventHandler(mSetAdapter));
        registerActivityEventHandlerEx(getApprovalEventCode(), 
                new AddOrModifyActivityEventHandler(mSetAdapter,getItemClass()));
		registerActivityEventHandlerEx(getModifyEventCode(), 
				new AddOrModifyActivityEventHandler(mSetAdapter,getItemClass()));
		registerActivityEventHandlerEx(getAddEventCode(), 
				new AddOrModifyActivityEventHandler(mSetAdapter,getItemClass()));
	}

	@Override
	public abstract Class<T> getItemClass();
	
	public abstract String getApprovalEventCode();
	
	public abstract String getDeleteEventCode();
	
	public abstract String getModifyEventCode();
	
	public abstract String getAddEventCode();
}
