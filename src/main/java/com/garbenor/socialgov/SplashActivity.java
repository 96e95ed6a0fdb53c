package com.garbenor.socialgov;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.core.XApplication;
import com.garbenor.waiqing.activity.StartActivity;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Waits two seconds on the main thread, then moves on. The runnable still fires if the
        // activity is closed sooner.
        XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StartActivity.launchNext(SplashActivity.this);
            }
        }, 2000);
    }
}
