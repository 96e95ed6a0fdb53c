package com.garbenor.menu;

import android.app.Activity;
import android.view.View;

import com.garbenor.socialgov.R;

/**
 * 右下角展开菜单插件，给出菜单视图和展开按钮本身（用于按权限显示/隐藏）。
 * 只带一个默认菜单，点展开按钮即直接触发菜单视图的点击回调。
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
