/*
 * Callback that receives the Camera object after the active camera device is switched.
 */
package com.gallerio.camera;

import android.hardware.Camera;

public interface CoreCameraSwitchListener {
	/**
	 * 设备切换 
	 * @param camera
	 */
	public void onCameraSwitched(Camera camera);
}
