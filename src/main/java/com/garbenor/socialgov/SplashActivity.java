/*
 * Shows a splash screen, then hands off to StartActivity.launchNext after a delay. It uses the
 * application's main-thread handler and cancels the pending hand-off in onDestroy.
 */
package com.garbenor.socialgov;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.core.XApplication;
import com.garbenor.waiqing.activity.StartActivity;

public class SplashActivity extends Activity {

    private Runnable mLaunchRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Waits two seconds on the main thread, then moves on, unless the activity is closed
        // sooner.
        mLaunchRunnable = new Runnable() {
            @Override
            public void run() {
                StartActivity.launchNext(SplashActivity.this);
            }
        };
        XApplication.getApplication().getMainThreadHandler().postDelayed(mLaunchRunnable, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks matches the exact Runnable instance, which is why the runnable is kept
        // in a field rather than created inline.
        XApplication.getApplication().getMainThreadHandler().removeCallbacks(mLaunchRunnable);
    }
}
