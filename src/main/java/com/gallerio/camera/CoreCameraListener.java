package com.gallerio.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * Camera events: initialisation, orientation, storage, errors and the picture taken.
 */
public interface CoreCameraListener {

	public void onInitializeFirstTime();

	public void onOrientationchanged(int orientation);

	/** Pictures that still fit; below 1 the storage is unavailable or full. */
	public void updateStorageHint(int picturesRemaining);

	/**
	 * The camera is passed along with the error code.
	 */
	public void onCameraError(int error, Camera camera);

	/** File name of the new picture (without folder). */
	public String newFileName();

	public void onTakePictureResultThumb(Bitmap bitmap, String savePath);

	public void onTakePictureResultSaved(String savePath);

	public void onTakePictureSaveFaile(String errorInfo);
}
