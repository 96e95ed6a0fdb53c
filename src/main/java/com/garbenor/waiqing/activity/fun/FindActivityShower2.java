package com.garbenor.waiqing.activity.fun;

import android.os.Bundle;

/**
 * 打开筛选界面，结果交给FindReceiver；receiver为null时由实现找界面上的接收者。
 */
public interface FindActivityShower2 {

	public void showFindActivity(FindReceiver fr,Bundle bundle);

	public void showFindActivity(Bundle bundle);
}
