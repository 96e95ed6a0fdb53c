/*
 * Send-panel entry for one function id, named after that function, which opens the function's fill
 * screen with or without extras; the one-argument constructor takes the icon from FunUtils.
 */
package com.garbenor.waiqing.im.ui;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.im.ui.SendPlugin;
import com.garbenor.waiqing.function.FunUtils;

public abstract class FunctionSendPlugin extends SendPlugin{

	public FunctionSendPlugin(String id) {
		super(id,FunUtils.getIcon(id));
	}
	
	public FunctionSendPlugin(String id,int iconResId) {
		super(id,iconResId);
	}
	
	@Override
	public String getName(){
		return FunUtils.getFunName(getId(), null);
	}
	
	protected void startFillActivity(Activity activity){
		FunUtils.launchFillActivity(activity,getId());
	}
	
	protected void startFillActivity(Activity activity,Bundle bundle){
		FunUtils.launchFillActivity(activity,getId(),bundle);
	}
}
