package com.garbenor.menu;

import android.view.View;

import com.garbenor.socialgov.R;

/**
 * 右下角展开菜单插件，给出菜单视图和展开按钮本身（用于按权限显示/隐藏）。
 */
public class ExpendMenuPlugin extends ExpendMenuActivityPlugin {

	public ExpendMenuView getMenuView(){
		return getExpendMenuView();
	}

	public View getMenuButton(){
		return getExpendMenuView().findViewById(R.id.ivController);
	}
}
