package com.gallerio.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * 相机事件：初始化、方向、存储、出错与拍照结果。
 */
public interface CoreCameraListener {

	public void onInitializeFirstTime();

	public void onOrientationchanged(int orientation);

	/** 剩余可拍张数，小于 1 时表示存储不可用或已满。 */
	public void updateStorageHint(int picturesRemaining);

	public void onCameraError(int error, Camera camera);

	/** 新照片的文件名（不含目录）。 */
	public String newFileName();

	public void onTakePictureResultThumb(Bitmap bitmap, String savePath);

	public void onTakePictureResultSaved(String savePath);

	public void onTakePictureSaveFaile(String errorInfo);
}
