/*
 * Wires the flash-mode and camera-switch buttons of the capture screen. Flash cycles through auto,
 * on and off in that order, skipping a mode the camera setting does not list as supported, and the
 * mode's list index selects the icon. Both buttons act only while focus and the camera are idle.
 * The flash button is enabled only for the back-facing camera; this is checked on resume and after
 * a successful switch. OnCreate must run first, because it fills the mode list and looks up the
 * views.
 */
package com.gallerio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;

import com.gallerio.camera.CameraUtil;
import com.gallerio.camera.CoreCamera;
import com.gallerio.camera.RotateImageView;
import com.garbenor.gallerio.R;

import java.util.ArrayList;

public class BaseCoreCameraFlashDeviceManager extends
		CoreCameraFlashDeviceManager implements View.OnClickListener {

	protected RotateImageView flashmode;
	protected RotateImageView cameraid;
	private Activity activity;
	/**
	 * The order matters: indexes 0, 1 and 2 are the ones updateFlashIcon maps to icons.
	 */
	protected ArrayList<String> flashmodevalue=new ArrayList<String>();
	protected CoreCamera camera;
	protected CoreCameraFocusManager focusmanager;
	public BaseCoreCameraFlashDeviceManager(Activity activity,CoreCamera camera,CoreCameraFocusManager focusmanager){
		this.activity=activity;
		this.camera=camera;
		this.focusmanager=focusmanager;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void OnCreate() {
		flashmodevalue.add(Camera.Parameters.FLASH_MODE_AUTO);
		flashmodevalue.add(Camera.Parameters.FLASH_MODE_ON);
		flashmodevalue.add(Camera.Parameters.FLASH_MODE_OFF);
		flashmode=(RotateImageView) activity.findViewById(R.id.flashmode);
		cameraid=(RotateImageView) activity.findViewById(R.id.cameraid);
		flashmode.setOnClickListener(this);
		cameraid.setOnClickListener(this);
		// Camera.getNumberOfCameras exists only from API 9. The switch button is enabled only when
		// there is more than one camera.
		if(Build.VERSION.SDK_INT>=9){
			if(Camera.getNumberOfCameras()>1)
				CameraUtil.setViewEnable(cameraid, true);
			else
				CameraUtil.setViewEnable(cameraid, false);
		}else{
			CameraUtil.setViewEnable(cameraid, false);
		}
	}

	@Override
	public void onResume() {
		if(!camera.isFacingbackCamera()){
			CameraUtil.setViewEnable(flashmode, false);
		}else{
			CameraUtil.setViewEnable(flashmode, true);
		}
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onClick(View v) {
		if(flashmode==v &&focusmanager.isFocusIdel()&& camera.isCameraIdle()){
			String mode=camera.getCameraSetting().getFlashMode();
			int i=flashmodevalue.indexOf(mode);
			// Advances to the next mode. An unlisted current mode gives indexOf -1, so (-1 + 1) %
			// 3 = 0 picks auto; "on" (1) moves to "off" (2).
			i=(i+1)%flashmodevalue.size();
			String string=flashmodevalue.get(i);
			if(camera.getCameraSetting().getSupportedFlashMode().contains(string)){
				camera.getCameraSetting().setFlashMode(string);
			}else{
				i=flashmodevalue.indexOf(mode);
				// If the next mode is unsupported, skips it; for example, from off (2) with auto
				// unsupported, (2 + 2) % 3 = 1 tries on. If that mode is also unsupported, nothing
				// changes, including the icon.
				i=(i+2)%flashmodevalue.size();
				string=flashmodevalue.get(i);
				if(camera.getCameraSetting().getSupportedFlashMode().contains(string)){
					camera.getCameraSetting().setFlashMode(string);
				}else{
					return ;
				}
			}
			// Here i is the index of the mode that was actually set.
			updateFlashIcon(i);
		}else if(cameraid==v&&focusmanager.isFocusIdel()&& camera.isCameraIdle()){
			// The flash button state is refreshed only when the switch reports success.
			if(camera.switchCamera()){
				updateCameraId();
			}
		}
		
	}

	@Override
	public void updateFlashMode() {
		// A mode outside the list gives -1, which updateFlashIcon shows with the off icon.
		int i=flashmodevalue.indexOf(camera.getCameraSetting().getFlashMode());
		updateFlashIcon(i);
	}
	//暂时用摄像头id决定是否可闪光
	protected void updateCameraId(){
		if(!camera.isFacingbackCamera()){
			CameraUtil.setViewEnable(flashmode, false);
		}else{
			CameraUtil.setViewEnable(flashmode, true);
		}
	}
	
	@Override
	public void setOritation(int uphone){
		// Rotates both icons by the given orientation minus 90 degrees.
		cameraid.setDegree(uphone-90);
		flashmode.setDegree(uphone-90);
	}
	/**
	 * The index follows flashmodevalue order; any other index, including -1, shows the same icon
	 * as off.
	 */
	protected void updateFlashIcon(int i) {
		switch (i) {
		case 0:
			flashmode.setImageResource(R.drawable.camera_light_a);
			break;
		case 1:
			flashmode.setImageResource(R.drawable.camera_light);
			break;
		case 2:
			flashmode.setImageResource(R.drawable.camera_light_d);
			break;
		default:
			flashmode.setImageResource(R.drawable.camera_light_d);
			break;
		}
	}

}
