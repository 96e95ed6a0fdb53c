package com.garbenor.menu;

import android.app.Activity;
import android.view.View;

import com.garbenor.socialgov.R;

/**
 * Plugin of the expanding menu at the bottom right: gives the menu view and the expand button
 * itself (shown or hidden by permission). It carries one default menu only; tapping the expand
 * button fires the menu view's click callback directly.
 */
public class ExpendMenuPlugin extends ExpendMenuActivityPlugin {

	@Override
	protected void onAttachActivity(Activity pActivity) {
		super.onAttachActivity(pActivity);
		addDefault();
	}

	public ExpendMenuView getMenuView(){
		return getExpendMenuView();
	}

	public View getMenuButton(){
		return getExpendMenuView().findViewById(R.id.ivController);
	}
}
