/*
 * Hosts the capture screen. It builds the take-photo, focus and flash managers over the camera1
 * layout and forwards lifecycle, touch, shutter and orientation events to them. Creation order
 * matters: the take-photo manager supplies the camera and surface view to the focus manager, and
 * the focus manager is passed to the flash manager. Subclasses can override
 * onCreateCameraFlashDeviceManager to supply different flash and switch controls.
 */
package com.gallerio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.gallerio.camera.CameraHolder;
import com.gallerio.camera.CircleRotateImageView;
import com.garbenor.gallerio.R;

/**
 * 拍摄activity，使用了本工程的框架。修改这里可修改界面组合
 * */
public  class CameraActivity extends Activity implements View.OnClickListener,ShutterButton.OnShutterButtonListener,CoreCameraTakePhotoManager.TakePhotoListener{
	protected CoreCameraTakePhotoManager takephotomanager;
	protected CoreCameraFocusManager focusmanager;
	protected CoreCameraFlashDeviceManager flashmanager;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera1);
		ShutterButton shutterbutton=(ShutterButton) findViewById(R.id.shot);
		shutterbutton.setOnShutterButtonListener(this);
		findViewById(R.id.tvleft).setOnClickListener(this);
		// Created first, because its camera and surface view feed the focus and flash managers
		// below.
		takephotomanager=new CoreCameraTakePhotoManager(this,(CircleRotateImageView)findViewById(R.id.thumbphoto));
		//把自身注册进去拍照回调接口
		takephotomanager.setListener(this);
		//初始化拍照
		takephotomanager.onCreate(null, null, null);
		//初始化控制对焦的类
		focusmanager=new CoreCameraFocusManager(this, takephotomanager.camera, takephotomanager.getSurfaceview());
		// Comes after the focus manager is built, because the default implementation receives
		// focusmanager.
		flashmanager=onCreateCameraFlashDeviceManager();
		flashmanager.OnCreate();
		focusmanager.onCreate();
		// Must follow focusmanager.onCreate, which creates the PointFocusManager this call uses;
		// the take-photo manager then receives pinch zoom events.
		focusmanager.setZoomlistener(takephotomanager);
	}
	/**
	 *	子类可覆写此构造闪光灯等控制函数
	 *	
	 */
	protected CoreCameraFlashDeviceManager onCreateCameraFlashDeviceManager(){
		return new BaseCoreCameraFlashDeviceManager(this, takephotomanager.camera, focusmanager);
	}
	@Override
	protected void onResume() {
		super.onResume();
		takephotomanager.onResume();
		// Refreshes the flash button's enabled state for the current camera.
		flashmanager.onResume();
		focusmanager.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		takephotomanager.onPause();
		focusmanager.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		takephotomanager.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the CameraHolder listener to null before the focus and take-photo managers are torn
		// down.
		CameraHolder.instance().setListener(null);
		focusmanager.onDestory();
		takephotomanager.onDestory();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches that no view consumes go to the take-photo manager.
		if(!super.dispatchTouchEvent(ev)){
			return takephotomanager.dispatchTouchEvent(ev);
		}
		return true;
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Any user interaction extends the screen-on period.
		takephotomanager.keepScreenOnAwhile();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvleft) {
			onBackPressed();
		}
	}

	@Override
	public void onShutterButtonClick(ShutterButton button) {
		takephotomanager.doFastSnap();
	}

	@Override
	public void onShutterButtonFocus(ShutterButton b, boolean pressed) {
	}
	//更新闪光灯图标
	@Override
	public void onInitializeFirstTime() {
		// Shows the icon for the current flash mode once the camera is first initialized.
		flashmanager.updateFlashMode();
	}
	
	@Override
	public void onOrientationchanged(int orientation) {
		flashmanager.setOritation(orientation);
	}
	/**
	 * Works only after onCreate, because the accelerometer is created in focusmanager.onCreate.
	 */
	public void setStartAccelerometerSensor(boolean startAccelerometerSensor){
		focusmanager.setStartAccelerometerSensor(startAccelerometerSensor);
	}

}
