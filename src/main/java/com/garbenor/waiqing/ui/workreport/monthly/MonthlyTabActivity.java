package com.garbenor.waiqing.ui.workreport.monthly;

import com.garbenor.waiqing.ui.workreport.BaseTabActivity;

/**
 * 月报功能的入口：按查看范围显示自己的列表或组织视图，底部有点评、填写、统计按钮
 */
public class MonthlyTabActivity extends BaseTabActivity{

	@Override
	protected String getType() {
		return "3";
	}
}
