/*
 * Abstract base for approval fill screens. After FillActivity's onCreate it registers a
 * ModifyIdProviderHttpParamActivityPlugin with setJustUseDetail(true). It gives subclasses a
 * MoneyInfoItemDisplayer for cost fields, and its click handler does nothing.
 */
package com.garbenor.waiqing.ui.approval;

import android.os.Bundle;
import android.view.View;

import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.infoitem.displayer.MoneyInfoItemDisplayer;
import com.garbenor.waiqing.ui.ModifyIdProviderHttpParamActivityPlugin;

public abstract class ApprovalFillActivity extends FillActivity implements View.OnClickListener{

	protected MoneyInfoItemDisplayer mCostInfoItemDisplayer = new MoneyInfoItemDisplayer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerPlugin(new ModifyIdProviderHttpParamActivityPlugin().setJustUseDetail(true));
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
}
