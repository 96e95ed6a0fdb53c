package com.garbenor.waiqing.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Implemented by function configurations to make a server module (a cell of the work bench) into an
 * ItemLauncher that opens a screen; null for modules it does not handle.
 */
public interface InnerActivityLaunchItemBuilder {

	/**
	 * May return null; a caller must check before it shows the cell or calls onLaunch.
	 */
	public ItemLauncher buildItemLauncher(ItemInfoProvider itemInfoProvider,ItemConfiguration itemConfig);

	/**
	 * A cell's icon and what a tap does.
	 */
	public static interface ItemLauncher{
		public int itemIcon();

		public void onLaunch(Context context);
	}

	/**
	 * Information of a server module.
	 */
	public static interface ItemInfoProvider{
		public String id();

		public String name();

		public Object property(String key);
	}

	/**
	 * The screen that shows the cells; function configurations set a cell's unread count through
	 * it.
	 */
	public static interface ItemConfiguration{
		public void configUnreadNum(String id,int num);
	}

	/**
	 * ItemLauncher that opens a screen (with the bundle); a null class opens nothing.
	 */
	public static class FunItemLauncher implements ItemLauncher{

		private int mIcon;
		private Class<?> mActivityClass;
		private Bundle mBundle;

		public FunItemLauncher(int icon,Class<?> activityClass){
			mIcon = icon;
			mActivityClass = activityClass;
		}

		/**
		 * Returns this so it can be chained after the constructor; null leaves the intent without
		 * extras.
		 */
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
				// The bundle is read at each launch, so setBundle may be called any time before
				// the tap.
				if(mBundle != null){
					intent.putExtras(mBundle);
				}
				// A context that is not an Activity has no task to start into, so Android needs
				// FLAG_ACTIVITY_NEW_TASK or startActivity fails.
				if(!(context instanceof Activity)){
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		}
	}
}
