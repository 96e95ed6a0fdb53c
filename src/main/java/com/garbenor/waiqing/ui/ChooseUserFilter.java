package com.garbenor.waiqing.ui;

import com.garbenor.waiqing.model.BaseUser;

/**
 * 选人界面用来排除不可选的人
 */
public interface ChooseUserFilter {

	public boolean canChoose(BaseUser user);
}
