package com.gallerio.camera;

import android.hardware.Camera;

/**
 * 全局唯一的相机设备持有者：打开、切换前后摄像头与释放。
 */
public class CameraHolder {

	public interface CameraHolderListener{
		public void switchCameraResult(int cameraId, boolean success);
	}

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
	 * 打开当前编号的摄像头（已打开时直接返回）。wait 为 true 时打开失败会等 500 毫秒重试一次。
	 */
	public synchronized Camera open(boolean wait) throws CoreCamera.CameraHardwareException {
		if(mCamera == null){
			try {
				mCamera = Camera.open(mCameraId);
			} catch (RuntimeException e) {
				if(!wait){
					throw new CoreCamera.CameraHardwareException(e);
				}
				try {
					Thread.sleep(500);
					mCamera = Camera.open(mCameraId);
				} catch (Exception e2) {
					throw new CoreCamera.CameraHardwareException(e2);
				}
			}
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
	 * 在前后摄像头间切换；没有另一个摄像头或打开失败时回到原摄像头并抛出异常。
	 */
	public synchronized void switchCamera() throws CoreCamera.CameraHardwareException {
		int oldId = mCameraId;
		int newId = oldId == Camera.CameraInfo.CAMERA_FACING_BACK
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		if(Camera.getNumberOfCameras() < 2){
			notifySwitch(oldId, false);
			throw new CoreCamera.CameraHardwareException(new RuntimeException("no other camera"));
		}
		release();
		mCameraId = newId;
		try {
			open(false);
			notifySwitch(newId, true);
		} catch (CoreCamera.CameraHardwareException e) {
			mCameraId = oldId;
			notifySwitch(oldId, false);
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
