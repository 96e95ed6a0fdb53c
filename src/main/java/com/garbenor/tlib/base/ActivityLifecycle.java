package com.garbenor.tlib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Activity life cycle callbacks, plus results and the back key.
 */
public interface ActivityLifecycle extends Application.ActivityLifecycleCallbacks{

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * @return true: the Activity may go back as usual
	 */
	public boolean onActivityBackPressed(Activity activity);
}
