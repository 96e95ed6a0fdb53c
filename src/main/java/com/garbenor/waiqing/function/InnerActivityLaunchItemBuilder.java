package com.garbenor.waiqing.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 功能配置实现它，把服务端的模块（工作台的一格）变成打开界面的ItemLauncher；
 * 不处理的模块返回null。
 */
public interface InnerActivityLaunchItemBuilder {

	public ItemLauncher buildItemLauncher(ItemInfoProvider itemInfoProvider,ItemConfiguration itemConfig);

	/**
	 * 一格的图标和点击后的动作。
	 */
	public static interface ItemLauncher{
		public int itemIcon();

		public void onLaunch(Context context);
	}

	/**
	 * 服务端模块的信息。
	 */
	public static interface ItemInfoProvider{
		public String id();

		public String name();

		public Object property(String key);
	}

	/**
	 * 显示这些格子的界面，功能配置通过它设置某一格的未读数。
	 */
	public static interface ItemConfiguration{
		public void configUnreadNum(String id,int num);
	}

	/**
	 * 打开一个界面（带上bundle）的ItemLauncher；类为null时不打开。
	 */
	public static class FunItemLauncher implements ItemLauncher{

		private int mIcon;
		private Class<?> mActivityClass;
		private Bundle mBundle;

		public FunItemLauncher(int icon,Class<?> activityClass){
			mIcon = icon;
			mActivityClass = activityClass;
		}

		public FunItemLauncher setBundle(Bundle bundle){
			mBundle = bundle;
			return this;
		}

		public Bundle getBundle(){
			return mBundle;
		}

		@Override
		public int itemIcon() {
			return mIcon;
		}

		@Override
		public void onLaunch(Context context) {
			if(mActivityClass != null){
				Intent intent = new Intent(context, mActivityClass);
				if(mBundle != null){
					intent.putExtras(mBundle);
				}
				if(!(context instanceof Activity)){
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		}
	}
}
