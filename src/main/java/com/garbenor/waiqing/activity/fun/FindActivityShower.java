package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

/**
 * 打开筛选界面（旧的形式，不指定接收者）。
 */
public interface FindActivityShower {
	public void showFindActivity(Bundle bundle);
}
