/*
 * Plays a live stream from a networked video device. onCreate reads the connection extras,
 * initialises the SDK, starts a background login of up to four attempts and registers for surface
 * creation. checkNeedPlay starts playback only once the surface exists and login has succeeded,
 * whichever happens last. release logs out, stops playback and cleans up the SDK. It runs from
 * onDestroy, or from the login result if the login was still running when the screen closed.
 * videoSizeObtain resizes the surface to the stream's aspect ratio.
 */
package com.garbenor.waiqing_dahuavideo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.video_dahua.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LiveActivity extends BaseActivity implements SurfaceHolder.Callback,LivePreviewModule.WidthHightInterface{
	
	/**
	 * Every value is passed as a string extra, the port included, and read back in onCreate; the
	 * screen is started with request code 0.
	 */
	public static void lunchActivity(Activity activity,String id,String address,
			String port,String username,String password,String name,String dept,String location){
		Intent intent = new Intent(activity, LiveActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("address", address);
		intent.putExtra("port", port);
		intent.putExtra("username", username);
		intent.putExtra("password", password);
		intent.putExtra("name", name);
		intent.putExtra("dept", dept);
		intent.putExtra("location", location);
		activity.startActivityForResult(intent, 0);
	}
	
	
	@ViewInject(idString="surfaceview")
	private SurfaceView mRealView;
	
	@ViewInject(idString="playbtn")
	private ImageView playbtn;
	
	@ViewInject(idString="backimg")
	private ImageView backimg;
	
	@ViewInject(idString="progressBar")
	private LinearLayout progressBar;
	
	@ViewInject(idString="cropbtn")
	private ImageView cropbtn;
	
	@ViewInject(idString="tvprogress")
	private TextView tvprogress;
	
	@ViewInject(idString="tvname")
	private TextView tvname;
	
	@ViewInject(idString="tvlocation")
	private TextView tvlocation;

	private String mAddress;

	private String mPort;

	private String mUsername;

	/**
	 * Login uses the address, port, username and password extras given to lunchActivity.
	 */
	private String mPassword;
	
	/**
	 * Created on the first playback and reused when checkNeedPlay runs again; release sets it back
	 * to null.
	 */
	LivePreviewModule mLiveModule;
	
	private IPLoginModule mLoginModule;

	private AsyncTask<String, Integer, Boolean> mLoginTask;

	/**
	 * These two flags gate checkNeedPlay. surfaceCreated and a successful login each set their own
	 * flag and call it, so it does not matter which happens first.
	 */
	boolean surfaceCreated = false;
	boolean loginModuled = false;

	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.activity_videoplayer;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		View v = findViewById(R.id.playtime);
		v.setVisibility(View.GONE);
		
		// Injection has to run before the injected fields below, such as playbtn, are used.
		FinalActivity.initInjectedView(this);
		
		playbtn.setVisibility(View.GONE);

		// Initialised before the login starts; the cleanup in release is its counterpart.
		NetSDKLib.getInstance().init();

		mAddress = getIntent().getStringExtra("address");
		mPort = getIntent().getStringExtra("port");
		mUsername = getIntent().getStringExtra("username");
		mPassword = getIntent().getStringExtra("password");

		mLoginModule = new IPLoginModule();
		// The task reads the connection fields on a background thread, so they are assigned before
		// it starts.
		mLoginTask = new LoginTask().execute();


		mRealView = (SurfaceView) findViewById(R.id.surfaceview);
		// Registering this callback is what lets surfaceCreated trigger checkNeedPlay.
		mRealView.getHolder().addCallback(this);
		
		String name = getIntent().getStringExtra("name");
		String dept = getIntent().getStringExtra("dept");
		
		if(TextUtils.isEmpty(name)){
			tvname.setVisibility(View.GONE);
		}else{
			
			tvname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video_camera_w, 0, 0, 0);
			
			tvname.setVisibility(View.VISIBLE);

			// For example, name "Gate" with dept "North" shows "Gate(North)", and an empty dept
			// adds nothing.
			dept = TextUtils.isEmpty(dept) ? "" : "(" + dept + ")";
			
			name = name + dept;
			tvname.setText(name);
		}
		
		String location = getIntent().getStringExtra("location");
		if(TextUtils.isEmpty(location)){
			tvlocation.setVisibility(View.GONE);
		}else{
			tvlocation.setVisibility(View.VISIBLE);
			tvlocation.setText(location);
		}
		
		findViewById(R.id.backimg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cropbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Nothing is snapped until login has finished and mLiveModule exists.
				if (mLiveModule != null)
					mLiveModule.snap(0, mRealView);
			}
		});
		
		tvprogress.setVisibility(View.VISIBLE);
		tvprogress.setText(R.string.xunfang_video_center_loading);
	}

	private class LoginTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(String... params) {

			Boolean login_success = false;
			// Tries up to four times and returns as soon as one attempt succeeds. After four
			// failures it returns false, and the message shown comes from mLoginModule after the
			// last attempt.
			for (int i = 1; i <= 4; i++) {
				login_success = mLoginModule.login(mAddress, mPort, mUsername,
						mPassword);
				if (login_success) {
					return login_success;
				}
			}

			return login_success;
		}

		@Override
		protected void onPostExecute(Boolean login_success) {
			// The screen was destroyed while logging in and left the teardown to this result.
			if (mRealView == null) {
				release();
				return;
			}
			loginModuled = login_success;
			// A failed login shows the message from getErrorCode and closes the screen.
			if (!loginModuled) {
				ToolKits.showMessage(LiveActivity.this, getErrorCode(getResources(),
						mLoginModule.errorCode()));
				finish();
			} else {
				
				checkNeedPlay();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		surfaceCreated = true;
		checkNeedPlay();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	protected void onDestroy() {

		// mRealView set to null tells onPostExecute and videoSizeObtain that the screen is gone.
		mRealView = null;
		// While the login still runs, its result does the teardown.
		if (mLoginTask.getStatus() == AsyncTask.Status.FINISHED)
			release();

		super.onDestroy();
	}

	/**
	 * Undoes login, playback and SDK setup; the null checks cover a login that never produced a
	 * live module.
	 */
	private void release() {
		if (mLoginModule != null)
			mLoginModule.logout();
		if (mLiveModule != null)
			mLiveModule.stopRealPlay();
		mLiveModule = null;
		NetSDKLib.getInstance().cleanup();
	}

	private void checkNeedPlay() {
		if (surfaceCreated && loginModuled) {
			long loginHandle = mLoginModule.getLoginHandle();
			NET_DEVICEINFO_Ex deviceInfo = mLoginModule.getDeviceInfo();

			if (mLiveModule == null)
				mLiveModule = new LivePreviewModule(this, loginHandle,
						deviceInfo);
			else
				mLiveModule.setInfo(loginHandle, deviceInfo);

			// Any earlier stream is stopped before channel 0 starts with style 1, with this
			// activity receiving the video size.
			mLiveModule.initSurfaceView(mRealView);
			mLiveModule.stopRealPlay();
			mLiveModule.startPlay(0, 1/* style */, mRealView, this);
		}
	}

	@Override
	public void videoSizeObtain(int width, int hight) {
		
		// The size may arrive after onDestroy has cleared mRealView.
		if(mRealView == null)
			return;
		
		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mRealView.getLayoutParams();
		// The height scales the screen width by the stream's ratio. A 1280x720 stream on a
		// 1080-wide screen gives 1080*720/1280 = 607 px, because integer division truncates. A
		// width of 0 would throw ArithmeticException.
		ll.height = XApplication.getScreenWidth() * hight / width;
		ll.width = XApplication.getScreenWidth();
		mRealView.setLayoutParams(ll);
		progressBar.setVisibility(View.GONE);
	}
	
	public static String getErrorCode(Resources resources, int errorCode) {
        // Turns SDK login error codes into message strings; any code not listed falls back to
        // NET_ERROR.
        switch (errorCode) {
        case -2147483548:
            return resources.getString(R.string.NET_LOGIN_ERROR_PASSWORD);
        case -2147483547:
            return resources.getString(R.string.NET_LOGIN_ERROR_USER);
        case -2147483546:
            return resources.getString(R.string.NET_LOGIN_ERROR_TIMEOUT);
        case -2147483545:
            return resources.getString(R.string.NET_LOGIN_ERROR_RELOGGIN);
        case -2147483544:
            return resources.getString(R.string.NET_LOGIN_ERROR_LOCKED);
        case -2147483543:
            return resources.getString(R.string.NET_LOGIN_ERROR_BLACKLIST);
        case -2147483542:
            return resources.getString(R.string.NET_LOGIN_ERROR_BUSY);
        case -2147483541:
            return resources.getString(R.string.NET_LOGIN_ERROR_CONNECT);
        case -2147483540:
            return resources.getString(R.string.NET_LOGIN_ERROR_NETWORK);
        case -2147483562:
            return resources.getString(R.string.NET_USER_FLASEPWD_TRYTIME);
        default:
            return resources.getString(R.string.NET_ERROR);
        }
    }
}
