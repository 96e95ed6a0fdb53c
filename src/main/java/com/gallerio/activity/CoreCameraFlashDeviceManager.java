/*
 * Lifecycle and UI hooks that a flash and camera-switch controller supplies to the capture
 * activity.
 */
package com.gallerio.activity;

public abstract class CoreCameraFlashDeviceManager {

	public abstract void OnCreate();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void setOritation(int uphone);

	public abstract void updateFlashMode();

}
