package com.garbenor.waiqing.baseui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.WeakHashMap;

/**
 * 把界面的状态栏涂成应用的颜色（setDefaultColor）；clearStatusBar让内容铺到透明的状态栏下面。
 * 只对顶层界面起作用，ActivityGroup里的子界面跟随父界面。
 */
public class TranslucentStatusBarManager {

	private static int sDefaultColor = Color.BLACK;

	private static final WeakHashMap<Activity, TranslucentStatusBarManager> sManagers = 
			new WeakHashMap<Activity, TranslucentStatusBarManager>();

	public static void setDefaultColor(int color){
		sDefaultColor = color;
	}

	public static boolean supportTranslucentStatusBar(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * 界面的管理器，没有时新建一个。
	 */
	public static TranslucentStatusBarManager getInstance(Activity activity){
		TranslucentStatusBarManager manager = sManagers.get(activity);
		if(manager == null){
			manager = new TranslucentStatusBarManager(activity);
		}
		return manager;
	}

	private Activity mActivity;

	public TranslucentStatusBarManager(Activity activity){
		mActivity = activity;
		sManagers.put(activity, this);
		if(supportTranslucentStatusBar() && activity.getParent() == null){
			activity.getWindow().setStatusBarColor(sDefaultColor);
		}
	}

	/**
	 * 状态栏变透明，内容从屏幕顶端开始画。
	 */
	public void clearStatusBar(){
		if(supportTranslucentStatusBar() && mActivity.getParent() == null){
			Window window = mActivity.getWindow();
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
	}
}
