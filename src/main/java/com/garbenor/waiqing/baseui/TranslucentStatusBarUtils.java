package com.garbenor.waiqing.baseui;

import android.app.Activity;
import android.view.WindowManager;

public class TranslucentStatusBarUtils {

	/**
	 * 最外层的界面（ActivityGroup里的子界面取它所在的组）。
	 */
	public static Activity getTopActivity(Activity activity){
		Activity top = activity;
		while(top.getParent() != null){
			top = top.getParent();
		}
		return top;
	}

	/**
	 * 全屏（如全屏播放视频）时隐藏状态栏。
	 */
	public static void hideStatusBarView(Activity activity){
		getTopActivity(activity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void showStatusBarView(Activity activity){
		getTopActivity(activity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
