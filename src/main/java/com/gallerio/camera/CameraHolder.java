package com.gallerio.camera;

import android.hardware.Camera;

/**
 * The one holder of the camera device: opening, switching between front and back camera, and
 * releasing.
 */
public class CameraHolder {

	public interface CameraHolderListener{
		public void switchCameraResult(int cameraId, boolean success);
	}

	/**
	 * Created eagerly; the private constructor keeps it the only instance.
	 */
	private static CameraHolder sHolder = new CameraHolder();

	public static CameraHolder instance(){
		return sHolder;
	}

	private Camera mCamera;
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private CameraHolderListener mListener;

	private CameraHolder(){
	}

	public void setListener(CameraHolderListener listener){
		mListener = listener;
	}

	/**
	 * Opens the camera of the current number (returns at once when it is open). With wait true a
	 * failed open is retried once after 500 ms.
	 */
	public synchronized Camera open(boolean wait) throws CoreCamera.CameraHardwareException {
		if(mCamera == null){
			try {
				// Camera.open throws a RuntimeException when the camera is busy or missing.
				mCamera = Camera.open(mCameraId);
			} catch (RuntimeException e) {
				if(!wait){
					throw new CoreCamera.CameraHardwareException(e);
				}
				try {
					// The one retry comes after a fixed pause that blocks the calling thread and
					// this holder's lock for 500 ms.
					Thread.sleep(500);
					mCamera = Camera.open(mCameraId);
				} catch (Exception e2) {
					throw new CoreCamera.CameraHardwareException(e2);
				}
			}
			// A null camera is reported the same way as a thrown failure.
			if(mCamera == null){
				throw new CoreCamera.CameraHardwareException(new RuntimeException("camera " + mCameraId + " not available"));
			}
		}
		return mCamera;
	}

	public synchronized Camera getCamera(){
		return mCamera;
	}

	public int getCameraId(){
		return mCameraId;
	}

	public synchronized void release(){
		if(mCamera != null){
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Switches between front and back camera; without another camera, or when opening fails, it
	 * goes back to the first camera and throws.
	 */
	public synchronized void switchCamera() throws CoreCamera.CameraHardwareException {
		int oldId = mCameraId;
		int newId = oldId == Camera.CameraInfo.CAMERA_FACING_BACK
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		// Checked before release, so the open camera stays usable when there is no second one.
		if(Camera.getNumberOfCameras() < 2){
			notifySwitch(oldId, false);
			throw new CoreCamera.CameraHardwareException(new RuntimeException("no other camera"));
		}
		// The old camera must be released before the other one can be opened.
		release();
		mCameraId = newId;
		try {
			open(false);
			notifySwitch(newId, true);
		} catch (CoreCamera.CameraHardwareException e) {
			mCameraId = oldId;
			notifySwitch(oldId, false);
			// Reopens the old camera; if that also fails, its exception is thrown in place of the
			// first one.
			open(false);
			throw e;
		}
	}

	private void notifySwitch(int cameraId, boolean success){
		if(mListener != null){
			mListener.switchCameraResult(cameraId, success);
		}
	}
}
