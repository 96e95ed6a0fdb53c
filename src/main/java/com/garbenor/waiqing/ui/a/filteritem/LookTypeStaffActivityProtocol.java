package com.garbenor.waiqing.ui.a.filteritem;

import android.os.Bundle;

/**
 * 查看范围自带选人界面：员工条件按它打开选人界面，界面为null时员工条件隐藏
 */
public interface LookTypeStaffActivityProtocol {

	public Class<?> getStaffActivity();
	
	public Bundle getStaffActivityBundle();
}
