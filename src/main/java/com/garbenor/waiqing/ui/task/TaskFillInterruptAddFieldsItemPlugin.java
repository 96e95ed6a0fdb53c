/*
 * Lets registered modules take over or add task form items; returning true stops further plugins.
 */
package com.garbenor.waiqing.ui.task;

import com.garbenor.core.module.AppBaseListener;
import com.garbenor.waiqing.activity.fun.FillActivity;

public interface TaskFillInterruptAddFieldsItemPlugin extends AppBaseListener{

	public boolean interruptAddFieldsItem(FillActivity activity,String id);
	
}
