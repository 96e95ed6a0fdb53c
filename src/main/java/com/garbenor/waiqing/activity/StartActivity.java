/*
 * Splash screen that shows a start image, waits two seconds and then routes the user on. On the
 * first launch after the guide version rises, it records the new version and opens GuideActivity.
 * Otherwise launchNext opens MainActivity when IMKernel reports a possible login, or the login
 * screen if not, and finishes the caller either way.
 */
package com.garbenor.waiqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import com.garbenor.core.R;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DBVersion;
import com.garbenor.waiqing.Guidance;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.main.MainActivity;

public class StartActivity extends Activity{
	
	public static final int RemainTime = 2000;

	private Runnable mLaunchRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If memory runs out while inflating the layout, it shows a toast, finishes and ends the
		// process rather than continuing without a view.
		try{
			setContentView(R.layout.activity_start);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			ToastManager.getInstance(this).show(R.string.toast_out_of_memory);
			finish();
			System.exit(0);
			return;
		}
		
		ImageView ivBg = (ImageView)findViewById(R.id.ivBg);
		Guidance guidance = Guidance.read();
		if(guidance != null){
			// The image is decoded at up to 1.5 times the screen size in each dimension. With no
			// guidance, the layout's own background stays.
			XApplication.setBitmap(ivBg, guidance.start, 
					(int)(XApplication.getScreenWidth() * 1.5),(int)(XApplication.getScreenHeight() * 1.5), 0);
		}
		
		mLaunchRunnable = new Runnable() {

			@Override
			public void run() {
				if(GuideActivity.UseGuide 
						&& DBVersion.readPublicVersionCode("guide") < GuideActivity.GuideVersion){
					// The version is saved before launching, so the guide is shown only once per
					// guide version.
					DBVersion.savePublicVersionCode("guide", GuideActivity.GuideVersion);
					SystemUtils.launchActivity(StartActivity.this, GuideActivity.class);
					finish();
				}else{
					launchNext(StartActivity.this);
				}
			}
		};
		XApplication.getApplication().getMainThreadHandler().postDelayed(mLaunchRunnable, RemainTime);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending launch so that leaving the splash early does not open the next screen.
		XApplication.getApplication().getMainThreadHandler().removeCallbacks(mLaunchRunnable);
	}
	
	public static void launchNext(Activity activity){
		SharedPreferences sp = XApplication.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE);
		sp.getString("user", null);
		sp.getString("pwd", null);
		if(IMKernel.canLogin()){
			SystemUtils.launchActivity(activity, MainActivity.class);
		}else{
			SystemUtils.launchActivity(activity, WQApplication.getLoginClass());
		}
		activity.finish();
	}
}
