/*
 * Wraps a CoreCamera for one Activity: onCreate builds the camera, installs the preview-size,
 * frame-rate, picture-size and optional parameter strategies, registers this object as its
 * listener, and attaches a preview SurfaceView. The lifecycle, touch and snap methods then forward
 * to that camera, so onCreate must run before any of them. The camera's callbacks are passed on to
 * two optional listeners, and this class adds its own UI reactions: toasts, disabling the shot
 * button, finishing the activity, rotating the thumbnail, and saving the last picture path in
 * preferences. setPreviewCallback and setSurfaceview only take effect if called before onCreate.
 */
package com.gallerio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallerio.camera.CameraHolder;
import com.gallerio.camera.CameraUtil;
import com.gallerio.camera.CoreCamera;
import com.gallerio.camera.CoreCameraListener;
import com.gallerio.camera.CoreCameraSetting;
import com.gallerio.camera.PointFocusManager;
import com.gallerio.camera.RotateView;
import com.garbenor.gallerio.R;

import java.io.File;
import java.util.UUID;

public class CoreCameraTakePhotoManager implements CoreCameraListener,
		CameraHolder.CameraHolderListener, PointFocusManager.MuiltPointerZoomSizeChangeListener {
	/**
	 * Null until onCreate creates it; every forwarding method dereferences it.
	 */
	protected CoreCamera camera;
	protected CoreCameraSetting mCameraSettings;

	/**
	 * Rotated on each orientation change, so it must be non-null by then; it is treated as a
	 * thumbnail image only when it is also an ImageView.
	 */
	protected RotateView thumbphoto;

	private SurfaceView surfaceview;
	private Activity activity;
	/**
	 * Read only inside onCreate, so setting it later does not reach the camera.
	 */
	private Camera.PreviewCallback mPreviewCallBack;
	private TakePhotoListener listener;
	
	private CoreCameraTakePhotoManagerListener takephotolistener;

	public CoreCameraTakePhotoManager(Activity context, RotateView thumbphoto) {
		super();
		activity = context;
		this.thumbphoto = thumbphoto;
	}

	public boolean isFacingbackCamera() {
		return camera.isFacingbackCamera();
	}

	public void setPreviewCallback(Camera.PreviewCallback mPreviewCallBack) {
		this.mPreviewCallBack = mPreviewCallBack;
	}

	public void setListener(TakePhotoListener listener) {
		this.listener = listener;
	}
	
	public void setTakephotolistener(
			CoreCameraTakePhotoManagerListener takephotolistener) {
		this.takephotolistener = takephotolistener;
	}
	
	public void setSurfaceview(SurfaceView surfaceview) {
		this.surfaceview = surfaceview;
	}

	public CoreCamera getCamera() {
		return camera;
	}

	public CoreCameraSetting getCameraSettings() {
		return mCameraSettings;
	}

	/**
	 * Passes null for the parameters hook, which the four-argument form then skips.
	 */
	public void onCreate(CoreCameraSetting.SetCameraPreviewSizeStrategy s1,
			CoreCameraSetting.SetCameraPreviewFrameRatesStrategy s2,
			CoreCameraSetting.SetCameraPictureSizeStrategy s3) {
		onCreate(s1, s2, null, s3);
	}

	public void onCreate(CoreCameraSetting.SetCameraPreviewSizeStrategy s1,
			CoreCameraSetting.SetCameraPreviewFrameRatesStrategy s2,
			CoreCameraSetting.SetCameraParameters s3,
			CoreCameraSetting.SetCameraPictureSizeStrategy s4) {

		// Each call builds a fresh CoreCamera and replaces the previous reference.
		camera = new CoreCamera(activity);

		mCameraSettings = camera.getCameraSetting();
		mCameraSettings.setCameraPreviewSizeStrategy(s1);
		mCameraSettings.setCameraPreviewFrameRatesStrategy(s2);
		if (s3 != null) {
			mCameraSettings.setCameraParameter(s3);
		}
		mCameraSettings.setCameraPictureSizeStrategy(s4);

		camera.setmCameralistener(this);
		camera.setCameraHolderListener(this);
		camera.setPreviewCallBack(mPreviewCallBack);

		// Falls back to the layout's camera_preview view when no surface was set beforehand.
		if (surfaceview == null) {
			surfaceview = (SurfaceView) activity.findViewById(R.id.camera_preview);
		}
		VedioLiveDebugLog.write("CoreCameraTakePhoto onCreate");
		camera.onCreate(surfaceview);

		// Restores the last saved picture as the thumbnail.
		if (thumbphoto instanceof ImageView) {
			handleThumbImg((ImageView) thumbphoto);
		}
	}

	protected void handleThumbImg(ImageView thumbphoto) {
		// Reads the "picpath" key written by onTakePictureResultThumb; if it is empty or the file
		// is gone, the view is left unchanged. The 200 and 200 are passed to CameraUtil as the
		// target size.
		SharedPreferences sp = activity.getSharedPreferences("camera",
				Context.MODE_PRIVATE);
		String picpath = sp.getString("picpath", "");
		if (!TextUtils.isEmpty(picpath)) {
			File file = new File(picpath);
			if (file.exists()) {
				CameraUtil.safeSetImageBitmap(thumbphoto, picpath, 200, 200);
			}
		}

	}

	public SurfaceView getSurfaceview() {
		return surfaceview;
	}
	public void onResume() {
		camera.onResume();
	}

	public void onPause() {
		camera.onPause();
	}

	public void onStop() {
		camera.onStop();
	}

	public void onDestory() {
		camera.onDestory();
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return camera.dispatchTouchEvent(ev);
	}

	public void keepScreenOnAwhile() {
		camera.keepScreenOnAwhile();

	}

	public void doFastSnap() {
		camera.doFastSnap();
	}

	public void setCanNextsnap() {
		camera.setCanNextsnap();
	}

	@Override
	public boolean zoomSizeChange(PointFocusManager.ZoomChangeStatus status, int zoomsize) {
		// Zoom changes are not handled here; this always answers false.
		return false;
	}
	@Override
	public void switchCameraResult(int cameraId, boolean success) {
		if (takephotolistener != null) {
			takephotolistener.switchCameraResult(cameraId, success);
		}

		// The toast is shown on failure whether or not a listener exists.
		if (!success) {
			Toast.makeText(activity, R.string.gallerio_switchfrontfaile,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void updateStorageHint(int nCameraTip) {
		if (takephotolistener != null) {
			takephotolistener.updateStorageHint(nCameraTip);
		}
		// The shot button is disabled after the listener has been told.
		CameraUtil.setViewEnable(activity.findViewById(R.id.shot), false);
	}

	@Override
	public void onCameraError(int nResponseCode, Camera camera) {
		boolean result = false;
		if (takephotolistener != null) {
			if (takephotolistener.onCameraError(nResponseCode, camera)) {
				result = true;
			}
		}
		// The activity finishes unless a listener reports the error as handled by returning true,
		// so with no listener set every error ends the activity.
		if (!result) {
			activity.finish();
		}
	}

	@Override
	public void onOrientationchanged(int orientation) {
		if (listener != null) {
			listener.onOrientationchanged(orientation);
		}
		int degree = orientation;
		// Offsets by 90 degrees, e.g. orientation 90 gives degree 0 and orientation 0 gives -90.
		thumbphoto.setDegree(degree - 90);
	}

	@Override
	public void onInitializeFirstTime() {
		if (listener != null) {
			listener.onInitializeFirstTime();
		}

	}

	@Override
	public void onTakePictureSaveFaile(String errorinfo) {

		if (takephotolistener != null) {
			takephotolistener.onTakePictureSaveFaile(errorinfo);
		}

		Toast.makeText(activity, errorinfo, Toast.LENGTH_LONG).show();

	}

	@Override
	public void onTakePictureResultThumb(Bitmap bitmap, String savapath) {
		// Only an ImageView thumbnail is updated, and only then is the path stored for the next
		// onCreate to restore.
		if (thumbphoto instanceof ImageView) {
			ImageView img = (ImageView) thumbphoto;

			img.setImageBitmap(bitmap);

			SharedPreferences sp = activity.getSharedPreferences("camera",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("picpath", savapath);
			// commit writes synchronously, so the path is on disk before this returns.
			edit.commit();
		}

	}
	public ImageView getThumbPhotoImg() {
		if (thumbphoto instanceof ImageView) {
			return (ImageView) thumbphoto;
		}
		return null;
	}
	@Override
	public void onTakePictureResultSaved(final String savapath) {
		if (takephotolistener != null) {
			takephotolistener.onTakePictureResultSaved(savapath);
		}
		// Re-arms snapping only after the save succeeds.
		setCanNextsnap();
	}

	public interface CoreCameraTakePhotoManagerListener {
		/**
		 * Returning true stops the manager from finishing the activity.
		 */
		boolean onCameraError(int nResponseCode, Camera camera);

		void onTakePictureSaveFaile(String errorinfo);

		void onTakePictureResultSaved(String savapath);
		
		
		void switchCameraResult(int cameraId, boolean success);
		
		void updateStorageHint(int nCameraTip);
	}

	public interface TakePhotoListener {
		void onOrientationchanged(int orientation);

		void onInitializeFirstTime();

	}

	@Override
	public String newFileName() {
		// A random UUID per call keeps names from colliding, giving "<uuid>.jpg".
		return UUID.randomUUID().toString() + ".jpg";
	}

}
