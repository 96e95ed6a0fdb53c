package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

/**
 * 承载筛选界面的父界面（ActivityGroup或侧滑的筛选界面）。
 */
public interface FindActivityParent {

	public void showFindActivity(Bundle bundle);

	public void findFinish();

	public void addCache(Bundle bundle);
}
