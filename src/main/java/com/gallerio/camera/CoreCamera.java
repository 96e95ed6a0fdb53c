/*
 * Drives an android.hardware.Camera obtained from CameraHolder on behalf of an Activity: it runs
 * the preview on a SurfaceView, handles manual, fast and snap-on-finish focusing, smooth or direct
 * zoom, and JPEG capture saved in background tasks. Results go to a single CoreCameraListener plus
 * lists of switch, focus and zoom listeners. onCreate opens the camera and starts preview,
 * onResume rebuilds the capture helper and re-initializes, and onPause stops preview and releases
 * the camera and receiver. The flags mPreviewing, mPausing, mStatus, mFocusState, mFastFocusState
 * and mZoomState are shared by all paths and decide which requests are accepted. A capture runs
 * doSnap or doFastSnap, then ImageCapture.onSnap, takePicture, JpegPictureCallback, a save task
 * and a thumbnail task.
 */
package com.gallerio.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.garbenor.gallerio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class CoreCamera implements AbCoreCamera, SurfaceHolder.Callback {

	/**
	 * Public and non-final, so a new value is shared by every instance and applies from the next
	 * keepScreenOnAwhile call; 2 * 60 * 1000 gives 120000 ms.
	 */
	public static int SCREEN_DELAY = 2 * 60 * 1000;// 亮屏时间2分钟

	/**
	 * Values of mStatus; SNAPSHOT_IN_PROGRESS is set by ImageCapture.onSnap and only startPreview
	 * puts it back to IDLE.
	 */
	private static final int IDLE = 1;
	private static final int SNAPSHOT_IN_PROGRESS = 2;
	/**
	 * what codes for mHandler; CROP_MSG is accepted by MainHandler but does nothing.
	 */
	private static final int CROP_MSG = 1;
	private static final int FIRST_TIME_INIT = 2;
	private static final int RESTART_PREVIEW = 3;
	private static final int CLEAR_SCREEN_DELAY = 4;
	/**
	 * Values of mZoomState; ZOOM_STOPPING means stopSmoothZoom was requested and ZoomListener is
	 * waiting for the stopped callback.
	 */
	private static final int ZOOM_STOPPED = 0;
	private static final int ZOOM_START = 1;
	private static final int ZOOM_STOPPING = 2;

	/**
	 * Shared by mFocusState (doFocus/doSnap path) and mFastFocusState (doFastFocus path); public
	 * so listeners can compare getFocusState and getFastFocusState results.
	 */
	public static final int FOCUS_NOT_STARTED = 0;
	public static final int FOCUSING = 1;
	public static final int FOCUSING_SNAP_ON_FINISH = 2;
	public static final int FOCUS_SUCCESS = 3;
	public static final int FOCUS_FAIL = 4;

	/**
	 * Static, so one value is passed by every instance to CameraHolder.open in ensureCameraDevice.
	 */
	public static boolean NeedWaite_OpenCameraDevice = false;
	/**
	 * Written by the worker thread in onCreate and read after the join; while true, onResume does
	 * not try startPreview again.
	 */
	private boolean mStartPreviewFail = false;
	private boolean mPausing = false;
	private boolean mPreviewing;
	private boolean mFirstTimeInitialized;
	private boolean mDidRegister = false;
	private boolean mSmoothZoomSupported = false;
	private int mFocusState = FOCUS_NOT_STARTED;
	private int mFastFocusState = FOCUS_NOT_STARTED;
	private int mZoomState = ZOOM_STOPPED;
	/**
	 * Zoom level the smooth zoom must end at; ZoomListener restarts the zoom when a stop lands on
	 * a different value.
	 */
	private int mTargetZoomValue;
	protected int mCameraId;
	private String mSaveDirPath;
	private int mStatus = IDLE;
	/**
	 * Rounded orientation from the orientation listener, already offset by 90; read by getRotation
	 * when building the JPEG rotation.
	 */
	private int mLastOrientation = 90;
	private ContentProviderClient mMediaProviderClient;
	private SurfaceHolder mSurfaceHolder = null;
	private GestureDetector mGestureDetector;
	private ToneGenerator mFocusToneGenerator;
	private int mPicturesRemaining;
	private Camera.PreviewCallback mPreviewCallBack;

	private SurfaceView mSurfaceView;

	private CoreCameraListener mCameralistener;
	private CoreCameraSetting mCameraSettings;
	private static final int FOCUS_BEEP_VOLUME = 100;
	private static final float DEFAULT_CAMERA_BRIGHTNESS = 0.7f;
	private OrientationEventListener mOrientationListener;

	public Camera mCameraDevice;
	private Activity mActivity;
	private List<CoreCameraSwitchListener> mCameraChangeListener;
	private List<CoreCameraFocusListener> mCameraFocusListeners;
	private List<CoreCameraZoomListene> mCameraZoomListeners;
	/**
	 * Single preview callback buffer, reallocated in startPreview only when the preview size
	 * changes.
	 */
	private byte[] buffer;
	private ImageCapture mImageCapture = null;
	private boolean mGetThumbPic = true;
	private final Handler mHandler = new MainHandler();
	public final ZoomListener mZoomListener = new ZoomListener();
	private final ErrorCallback mErrorCallback = new ErrorCallback();
	/**
	 * Recounts remaining pictures on media mount, unmount, checking and scan-finished events;
	 * registered by installIntentFilter and unregistered in onPause through mDidRegister.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_CHECKING)
					|| action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
				checkStorage();
			}
		}
	};

	private final ShutterCallback mShutterCallback = new ShutterCallback();
	private final AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();

	/**
	 * When getExternalCacheDir returns null, mSaveDirPath stays null and every capture reports a
	 * save failure unless setmSaveDirPath supplies a directory.
	 */
	public CoreCamera(Activity activity) {
		mActivity = activity;
		File cache = mActivity.getExternalCacheDir();
		if (cache != null) {
			mSaveDirPath = cache.getAbsolutePath();
		}
		mCameraSettings = new CoreCameraSetting(mActivity, this);
		mCameraChangeListener = new ArrayList<CoreCameraSwitchListener>();
		mCameraFocusListeners = new ArrayList<CoreCameraFocusListener>();
		mCameraZoomListeners = new ArrayList<CoreCameraZoomListene>();
	}

	@SuppressLint("NewApi")
	public void setCameraZoomWithSmooth(int toValue) {

		if (mPausing) {
			return;
		}
		if (!mSmoothZoomSupported) {
			mCameraSettings.updateCameraZoomParametersWhenIdle(toValue);
		} else {

			// A repeated request for the current target while zooming falls through, and the
			// ZOOM_STOPPED test below then ignores it.
			if (mTargetZoomValue != toValue && mZoomState != ZOOM_STOPPED) {
				mTargetZoomValue = toValue;
				if (mZoomState == ZOOM_START) {
					mZoomState = ZOOM_STOPPING;
					mCameraDevice.stopSmoothZoom();
				}
				return;
			}

			int changeValue = toValue;
			if (mZoomState == ZOOM_STOPPED
					&& changeValue != mCameraSettings.currentZoomValue()) {
				mTargetZoomValue = changeValue;
				mCameraDevice.startSmoothZoom(changeValue);
				mZoomState = ZOOM_START;
			}
		}
	}

	@SuppressLint("NewApi")
	public void setCameraZoomimmediately(int toValue) {
		if (mPausing) {
			return;
		}
		mCameraSettings.updateCameraZoomParametersWhenIdle(toValue);
	}

	public boolean isPausing() {
		return mPausing;
	}

	public int getFocusState() {
		return mFocusState;
	}

	public int getFastFocusState() {
		return mFastFocusState;
	}

	public void setmCameralistener(CoreCameraListener Cameralistener) {
		this.mCameralistener = Cameralistener;
	}

	/**
	 * contains relies on equals, so registering the same listener twice keeps one entry and one
	 * notification per event.
	 */
	public void addCameraChangeListener(CoreCameraSwitchListener listener) {
		if (!mCameraChangeListener.contains(listener)) {
			mCameraChangeListener.add(listener);
		}
	}

	public void removeCameraChangeListener(CoreCameraSwitchListener listener) {
		mCameraChangeListener.remove(listener);
	}

	public void addCameraFocusListener(CoreCameraFocusListener listener) {
		if (!mCameraFocusListeners.contains(listener)) {
			mCameraFocusListeners.add(listener);
		}
	}

	public void removeCameraFocusChangeListener(CoreCameraFocusListener listener) {
		mCameraFocusListeners.remove(listener);
	}

	public void addCameraZoomListener(CoreCameraZoomListene listener) {
		if (!mCameraZoomListeners.contains(listener)) {
			mCameraZoomListeners.add(listener);
		}
	}

	public void removeCameraZoomListener(CoreCameraZoomListene listener) {
		mCameraZoomListeners.remove(listener);
	}

	/**
	 * The listener is set on the holder returned by CameraHolder.instance(), not on this object.
	 */
	public void setCameraHolderListener(CameraHolder.CameraHolderListener listener) {
		CameraHolder.instance().setListener(listener);
	}

	/**
	 * Only takes effect on the next startPreview, where it is handed to
	 * setPreviewCallbackWithBuffer.
	 */
	public void setPreviewCallBack(Camera.PreviewCallback previewCallBack) {
		this.mPreviewCallBack = previewCallBack;
	}

	public boolean switchCamera() {
		// Switching is refused while a focus or snapshot is in progress, while paused, and when no
		// preview is running.
		if (mFastFocusState == FOCUSING || mPausing || mStatus == SNAPSHOT_IN_PROGRESS
				|| !mPreviewing || mFocusState == FOCUS_SUCCESS) {
			return false;
		} else {
			try {
				// Both references are dropped before CameraHolder switches devices; if the switch
				// throws, mCameraDevice stays null, the listener gets onCameraError(-1, null) and
				// false is returned.
				setFastFocusState(FOCUS_NOT_STARTED);
				mCameraDevice = null;
				mPreviewing = false;
				CameraHolder.instance().switchCamera();
			} catch (CameraHardwareException e) {
				if (mCameralistener != null) {
					mCameralistener.onCameraError(-1, null);
				}
				return false;
			}
			// Device and id are read back from the holder, settings are upgraded for the new
			// device before switch listeners run, and only then is preview restarted.
			mCameraDevice = CameraHolder.instance().getCamera();
			mCameraId = CameraHolder.instance().getCameraId();
			mCameraSettings.upgradePreferences();
			for (Iterator<CoreCameraSwitchListener> iterator = mCameraChangeListener
					.iterator(); iterator.hasNext();) {
				CoreCameraSwitchListener next = iterator.next();
				next.onCameraSwitched(mCameraDevice);
			}
			restartPreview();
			return true;
		}
	}

	public boolean isFacingbackCamera() {
		return (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	public int currentCamera() {
		return CameraHolder.instance().getCameraId();
	}

	@Override
	public void doFastSnap() {
		if (mFastFocusState == FOCUSING || mPausing || mStatus == SNAPSHOT_IN_PROGRESS
				|| !canTakePicture()) {
			return;
		}

		mFocusState = FOCUS_SUCCESS;

		for (Iterator<CoreCameraFocusListener> iterator = mCameraFocusListeners
				.iterator(); iterator.hasNext();) {
			CoreCameraFocusListener listener = iterator
					.next();
			listener.onFocusStatechanged();
		}

		mImageCapture.onSnap();
	}

	public void doStopSavePic(String path) {
		if (mImageCapture != null) {
			mImageCapture.stopSaveBitmap(path);
		}
	}

	/**
	 * 快速对焦
	 * 
	 * @param updatePareams
	 *            对焦完成后是否更新相机参数
	 */
	@Override
	public void doFastFocus(final boolean updatePareams) {
		// Refused while a fast focus runs, without preview, after a manual focus succeeded, during
		// a snapshot, or when canTakePicture is false (for instance no pictures remaining).
		if (mFastFocusState == FOCUSING || !mPreviewing
				|| mFocusState == FOCUS_SUCCESS || mStatus == SNAPSHOT_IN_PROGRESS
				|| !canTakePicture()) {
			return;
		}
		setFastFocusState(FOCUSING);
		mCameraDevice.autoFocus(new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				// The result is dropped if the fast focus state changed meanwhile, e.g.
				// stopPreview reset it to FOCUS_NOT_STARTED before the callback arrived.
				if (mFastFocusState == FOCUSING) {
					setFastFocusState(success ? FOCUS_SUCCESS : FOCUS_FAIL);
					if (updatePareams) {
						mCameraSettings.updateCameraParametersWhenIdle(4);
					}
					mCameraDevice.cancelAutoFocus();
				}
			}
		});
	}

	@Override
	public void doSnap() {
		if (mCameraSettings.currentFocusMode()
				.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
				|| mFocusState == FOCUS_SUCCESS || mFocusState == FOCUS_FAIL) {
			mImageCapture.onSnap();
		} else if (mFocusState == FOCUSING) {
			mFocusState = FOCUSING_SNAP_ON_FINISH;
		}
	}

	@Override
	public void doFocus(boolean pressed) {
		if (mCameraSettings.currentFocusMode().equals(
				Camera.Parameters.FOCUS_MODE_INFINITY)) {
			return;
		}

		if (pressed) {
			autoFocus();
		} else {
			cancelAutoFocus();
		}
	}

	public void setWhetherGetThumbPic(boolean pic) {
		mGetThumbPic = pic;
	}

	/**
	 * After a capture preview is stopped and mStatus stays SNAPSHOT_IN_PROGRESS; restarting
	 * preview resets mStatus to IDLE, which is what allows the next snap.
	 */
	public void setCanNextsnap() {
		if (isCameraAlive() == true) {
			restartPreview();
		}
	}

	public CoreCameraSetting getCameraSetting() {
		return mCameraSettings;
	}

	public void setmSaveDirPath(String dirPath) {
		this.mSaveDirPath = dirPath;
	}

	@Override
	public void onCreate(SurfaceView surfaceview) {
		mSurfaceView = surfaceview;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mStartPreviewFail = false;
					startPreview();
				} catch (CameraHardwareException e) {
					mStartPreviewFail = true;
				}
			}
		});
		thread.start();
		SurfaceHolder holder = mSurfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		try {
			thread.join();
			if (mStartPreviewFail == true) {
				if (mCameralistener != null) {
					mCameralistener.onCameraError(-1, null);
				}
				return;
			}
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onResume() {
		if (mSurfaceView == null) {
			return;
		}

		mPausing = false;
		mCameraSettings.setZoomValue(0);

		mImageCapture = new ImageCapture();

		if (!mPreviewing && !mStartPreviewFail) {
			try {
				startPreview();
			} catch (CameraHardwareException e) {
				if (mCameralistener != null) {
					mCameralistener.onCameraError(-1, null);
				}
				return;
			}
		}

		// First-time setup is posted to mHandler instead of called directly; later resumes only
		// redo what onPause undid.
		if (mSurfaceHolder != null) {
			if (!mFirstTimeInitialized) {
				mHandler.sendEmptyMessage(FIRST_TIME_INIT);
			} else {
				initializeSecondTime();
			}
		}
		keepScreenOnAwhile();
	}

	@Override
	public void onPause() {
		if (mSurfaceView == null) {
			return;
		}

		mPausing = true;
		stopPreview();
		closeCamera();
		resetScreenOn();
		if (mDidRegister) {
			mActivity.unregisterReceiver(mReceiver);
			mDidRegister = false;
		}
		if (mFocusToneGenerator != null) {
			mFocusToneGenerator.release();
			mFocusToneGenerator = null;
		}
		mImageCapture = null;
		mHandler.removeMessages(RESTART_PREVIEW);
		mHandler.removeMessages(FIRST_TIME_INIT);
	}

	@Override
	public void onStop() {
		if (mSurfaceView == null) {
			return;
		}

		if (mMediaProviderClient != null) {
			mMediaProviderClient.release();
			mMediaProviderClient = null;
		}

	}

	/**
	 * Clearing mSurfaceView turns later onResume, onPause and onStop calls into no-ops; the
	 * orientation listener is disabled only here, not in onPause.
	 */
	public void onDestory() {
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
		mCameraChangeListener.clear();
		mCameraFocusListeners.clear();
		mCameraZoomListeners.clear();
		mSurfaceView = null;
	}

	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
		if (mGestureDetector != null) {
			return mGestureDetector.onTouchEvent(ev);
		}
		return true;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (holder.getSurface() == null) {
			throw new RuntimeException("holder.getSurface() == null");
		}
		mSurfaceHolder = holder;
	}

	private int surfacewidth;
	private int surfaceheight;

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w,
			int h) {
		surfaceheight = h;
		surfacewidth = w;
		if (mCameraDevice == null) {
			return;
		}
		if (mPausing || mActivity.isFinishing()) {
			return;
		}
		if (mPreviewing && holder.isCreating()) {
			setPreviewDisplay(holder);
		} else {
			restartPreview();
		}
		if (!mFirstTimeInitialized) {
			mHandler.sendEmptyMessage(FIRST_TIME_INIT);
		} else {
			initializeSecondTime();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		stopPreview();
		mSurfaceHolder = null;
	}

	/**
	 * Acquired once for MediaStore.AUTHORITY and kept until onStop releases it.
	 */
	private void keepMediaProviderInstance() {
		if (mMediaProviderClient == null) {
			mMediaProviderClient = mActivity.getContentResolver()
					.acquireContentProviderClient(MediaStore.AUTHORITY);
		}
	}

	/**
	 * Removing the pending clear first makes each call extend the window: a call at 0 s and
	 * another at 60 s keep the screen on until 180 s.
	 */
	public void keepScreenOnAwhile() {

		System.out.println("sssss:addFlags-keepScreenOnAwhile");
		mHandler.removeMessages(CLEAR_SCREEN_DELAY);
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);
	}

	/**
	 * Any failure releases the camera and is rethrown unchecked, so callers that catch only
	 * CameraHardwareException will not catch it.
	 */
	private void setPreviewDisplay(SurfaceHolder holder) {
		try {
			mCameraDevice.setPreviewDisplay(holder);
		} catch (Throwable ex) {
			closeCamera();
			throw new RuntimeException("setPreviewDisplay failed", ex);
		}
	}

	/**
	 * Locks on this and on the device; the zoom listener is detached before the holder releases
	 * the camera, and mPreviewing is cleared with the reference.
	 */
	private synchronized void closeCamera() {
		if (mCameraDevice != null) {
			synchronized (mCameraDevice) {
				mCameraDevice.setZoomChangeListener(null);
				mCameraDevice = null;
				CameraHolder.instance().release();
				mPreviewing = false;
			}
		}
	}

	/**
	 * Turns CameraHardwareException into onCameraError(-1, null); the unchecked exceptions from
	 * startPreview still propagate.
	 */
	private void restartPreview() {
		try {
			startPreview();
		} catch (CameraHardwareException e) {
			if (mCameralistener != null) {
				mCameralistener.onCameraError(-1, null);
			}
		}
	}

	@SuppressLint("NewApi")
	private void startPreview() throws CameraHardwareException {
		if (isPausing() || mActivity.isFinishing()) {
			return;
		}
		ensureCameraDevice();
		synchronized (mCameraDevice) {
			if (mPreviewing == true) {
				stopPreview();
			}

			setPreviewDisplay(mSurfaceHolder);
			mCameraSettings.updateCameraParameters(-1);
			mCameraSettings.setCameraDeviceDisplayOrientation();
			mCameraDevice.setErrorCallback(mErrorCallback);

			try {
				// For a 640x480 preview the buffer is 640 * 480 * 3 / 2 = 460800 bytes; the length
				// check uses *1.5 in floating point and the allocation uses integer /2.
				Camera.Size size = mCameraSettings.getPreviewSize();
				// 预览帧缓冲区大小为 宽*高*3/2
				if (buffer == null
						|| buffer.length != (size.height * size.width) * 1.5) {
					buffer = new byte[size.height * size.width * 3 / 2];
				}
				mCameraDevice.addCallbackBuffer(buffer);
				mCameraDevice.setPreviewCallbackWithBuffer(mPreviewCallBack);
			} catch (Exception e) {
				// A failure here is only printed; preview still starts, just without a callback
				// buffer.
				e.printStackTrace();
			}

			try {
				mCameraDevice.startPreview();
				mCameraDevice.cancelAutoFocus();
			} catch (Throwable ex) {
				closeCamera();
				throw new RuntimeException("startPreview failed", ex);
			}

			// Resetting mStatus to IDLE here is the only place that ends SNAPSHOT_IN_PROGRESS.
			mPreviewing = true;
			mZoomState = ZOOM_STOPPED;
			mStatus = IDLE;
			try {
				// Zoom support is checked on every start because switchCamera may have changed the
				// device; zoom listeners receive the support flag and getZoomMax either way. The
				// detector gets mHandler so its callbacks run on that handler's looper.
				if (mCameraSettings.initializeZoom()) {

					mSmoothZoomSupported = mCameraSettings
							.isSmoothZoomSupported();
					mGestureDetector = new GestureDetector(mActivity,
							new ZoomGestureListener(), mHandler);
					mCameraDevice.setZoomChangeListener(mZoomListener);
					for (CoreCameraZoomListene zoomlistener : mCameraZoomListeners) {
						zoomlistener.coreCameraZoomInint(true,
								mCameraSettings.getZoomMax());
					}
				} else {
					mSmoothZoomSupported = false;
					mGestureDetector = null;
					for (CoreCameraZoomListene zoomlistener : mCameraZoomListeners) {
						zoomlistener.coreCameraZoomInint(false,
								mCameraSettings.getZoomMax());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The preview callback is cleared before stopping; both focus states are reset and announced
	 * even when no preview was running.
	 */
	private void stopPreview() {
		if (mCameraDevice != null && mPreviewing) {
			mCameraDevice.setPreviewCallbackWithBuffer(null);
			mCameraDevice.stopPreview();
		}
		mPreviewing = false;
		setFocusState(FOCUS_NOT_STARTED);
		setFastFocusState(FOCUS_NOT_STARTED);
	}

	private void setFocusState(int state) {
		mFocusState = state;
		for (Iterator<CoreCameraFocusListener> iterator = mCameraFocusListeners
				.iterator(); iterator.hasNext();) {
			CoreCameraFocusListener listener = iterator
					.next();
			listener.onFocusStatechanged();
		}
	}

	private void setFastFocusState(int state) {
		mFastFocusState = state;
		for (Iterator<CoreCameraFocusListener> iterator = mCameraFocusListeners
				.iterator(); iterator.hasNext();) {
			CoreCameraFocusListener listener = iterator
					.next();
			listener.onFastFocusStatechanged();
		}
	}

	/**
	 * Opens only when no device is held; switch listeners are told about a newly opened device
	 * just as after switchCamera.
	 */
	private void ensureCameraDevice() throws CameraHardwareException {
		if (mCameraDevice == null) {
			mCameraDevice = CameraHolder.instance().open(
					NeedWaite_OpenCameraDevice);
			mCameraId = CameraHolder.instance().getCameraId();
			for (CoreCameraSwitchListener listener : mCameraChangeListener) {
				listener.onCameraSwitched(mCameraDevice);
			}
		}
	}

	public boolean isCameraIdle() {
		return mStatus == IDLE && mFocusState == FOCUS_NOT_STARTED;
	}

	/**
	 * Reached through the FIRST_TIME_INIT message and guarded so it runs once per instance.
	 */
	private void initializeFirstTime() {
		if (mFirstTimeInitialized) {
			return;
		}
		mOrientationListener = new OrientationEventListener(mActivity) {
			@Override
			public void onOrientationChanged(int orientation) {
				// Known orientations get 90 added before CameraUtil.roundOrientation, e.g. a raw 0
				// is rounded from 90; ORIENTATION_UNKNOWN is passed unchanged. Listeners hear only
				// when the rounded value changes.
				if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
					orientation += 90;
				}
				int roundOrientation = CameraUtil.roundOrientation(orientation);

				if (mLastOrientation != roundOrientation) {
					mLastOrientation = roundOrientation;
					if (mCameralistener != null) {
						mCameralistener
								.onOrientationchanged(mLastOrientation);
					}
				}
			}
		};
		mOrientationListener.enable();
		keepMediaProviderInstance();
		checkStorage();
		for (Iterator<CoreCameraFocusListener> iterator = mCameraFocusListeners
				.iterator(); iterator.hasNext();) {
			CoreCameraFocusListener listener = iterator
					.next();
			listener.onFocusStatechanged();
		}
		initializeScreenBrightness();
		installIntentFilter();
		initializeFocusTone();

		if (mCameraSettings.initializeZoom()) {
			mSmoothZoomSupported = mCameraSettings.isSmoothZoomSupported();
			mGestureDetector = new GestureDetector(mActivity,
					new ZoomGestureListener());
			mCameraDevice.setZoomChangeListener(mZoomListener);
		} else {
			mSmoothZoomSupported = false;
			mGestureDetector = null;
			mCameraDevice.setZoomChangeListener(null);
		}
		// Set before the idle handler and the listener callback; later surfaceChanged and onResume
		// calls use initializeSecondTime.
		mFirstTimeInitialized = true;
		addIdleHandler();
		if (mCameralistener != null) {
			mCameralistener.onInitializeFirstTime();
		}
	}

	/**
	 * mPicturesRemaining starts at 0, so canTakePicture is false until this first runs; the
	 * listener hears only when fewer than 1 picture remains, not when space returns.
	 */
	private void checkStorage() {
		calculatePicturesRemaining();
		if (mPicturesRemaining < 1) {
			if (mCameralistener != null) {
				mCameralistener.updateStorageHint(mPicturesRemaining);
			}
		}
	}

	private int calculatePicturesRemaining() {
		mPicturesRemaining = CameraUtil.calculatePicturesRemaining();
		return mPicturesRemaining;
	}

	/**
	 * Brightness is forced to 0.7 only when the system uses automatic mode; a missing setting
	 * reads as 0 and leaves the window alone.
	 */
	private void initializeScreenBrightness() {
		Window win = mActivity.getWindow();

		if (Settings.System.getInt(mActivity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			WindowManager.LayoutParams winParams = win.getAttributes();
			winParams.screenBrightness = DEFAULT_CAMERA_BRIGHTNESS;
			win.setAttributes(winParams);
		}
	}

	private void installIntentFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_CHECKING);
		// Media broadcasts carry a file data URI, and a filter with no data scheme would not match
		// them.
		filter.addDataScheme("file");
		mActivity.registerReceiver(mReceiver, filter);
		mDidRegister = true;
	}

	/**
	 * If ToneGenerator cannot be created the field stays null and AutoFocusCallback skips the
	 * beep.
	 */
	private void initializeFocusTone() {
		try {
			mFocusToneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,
					FOCUS_BEEP_VOLUME);
		} catch (Throwable ex) {
			mFocusToneGenerator = null;
		}
	}

	/**
	 * The handler goes on the calling thread's queue, runs once when that queue is next idle, and
	 * returning false removes it; the getMainLooper result is not used.
	 */
	private void addIdleHandler() {
		mActivity.getMainLooper();
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				CameraUtil.ensureOSXCompatibleFolder();
				return false;
			}
		});
	}

	/**
	 * Undoes onPause and needs initializeFirstTime to have created mOrientationListener.
	 */
	private void initializeSecondTime() {
		mOrientationListener.enable();
		installIntentFilter();
		initializeFocusTone();
		keepMediaProviderInstance();
		checkStorage();
		mCameraDevice.setZoomChangeListener(mZoomListener);
	}

	public void resetScreenOn() {

		System.out.println("sssss:clearFlags-resetScreenOn");
		mHandler.removeMessages(CLEAR_SCREEN_DELAY);
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Listeners see FOCUSING before the device starts focusing; AutoFocusCallback later sets the
	 * result.
	 */
	private void autoFocus() {
		if (canTakePicture()) {
			mFocusState = FOCUSING;
			for (Iterator<CoreCameraFocusListener> iterator = mCameraFocusListeners
					.iterator(); iterator.hasNext();) {
				CoreCameraFocusListener listener = iterator
						.next();
				listener.onFocusStatechanged();
			}
			mCameraDevice.autoFocus(mAutoFocusCallback);
		}
	}

	/**
	 * The device is cancelled only in the three active states; a queued FOCUSING_SNAP_ON_FINISH is
	 * kept, so releasing the button during focus still lets the picture be taken.
	 */
	private void cancelAutoFocus() {
		if (mFocusState == FOCUSING || mFocusState == FOCUS_SUCCESS
				|| mFocusState == FOCUS_FAIL) {
			mCameraDevice.cancelAutoFocus();
		}
		if (mFocusState != FOCUSING_SNAP_ON_FINISH) {
			setFocusState(FOCUS_NOT_STARTED);
		}
	}

	/**
	 * Idle means IDLE status and no manual focus state, and at least one picture must remain.
	 */
	private boolean canTakePicture() {
		return isCameraIdle() && mPreviewing && (mPicturesRemaining > 0);
	}

	@SuppressLint("NewApi")
	private int getRotation() {
		int orientation = 0;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			if (mLastOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
				android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
				Camera.getCameraInfo(mCameraId, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					orientation = (360 - (info.orientation + mLastOrientation + 90) % 360) % 360;
				} else {
					orientation = mLastOrientation;
				}
			}
		} else {
			orientation = 90;
		}
		return orientation;
	}

	public int getLastOrientation() {
		return mLastOrientation;
	}

	/**
	 * Decodes at 1/16 size, e.g. a 4000x3000 JPEG gives about 250x188; on OutOfMemoryError it
	 * retries at 1/32. If the retry also fails, the last bitmap assigned, possibly null, is
	 * returned.
	 */
	private Bitmap getPictureThumb(byte[] rawpic, int orientation) {
		if (rawpic == null) {
			return null;
		}
		Bitmap bitmap = null;
		BitmapFactory.Options op = new BitmapFactory.Options();
		try {
			op.inSampleSize = 16;
			bitmap = BitmapFactory.decodeByteArray(rawpic, 0, rawpic.length, op);
			bitmap = CameraUtil.rotate(bitmap, orientation);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			op.inSampleSize = 32;
			try {
				bitmap = BitmapFactory.decodeByteArray(rawpic, 0,
						rawpic.length, op);
				bitmap = CameraUtil.rotate(bitmap, orientation);
			} catch (OutOfMemoryError e2) {
				System.gc();
			}
		}
		return bitmap;
	}

	/**
	 * A name from the listener wins; null or empty falls back to a random UUID with a .jpg suffix.
	 */
	private String newFileName() {
		String fileName =null;
		if(mCameralistener!=null){
			fileName = mCameralistener.newFileName();
		}
		if (TextUtils.isEmpty(fileName)) {
			fileName =  UUID.randomUUID().toString() + ".jpg";
		}
		return fileName;
	}

	public String createPictureSavePath() {
		return new File(mSaveDirPath, newFileName()).getAbsolutePath();
	}

	/**
	 * The zoom value is always stored in the settings, but written to the device only while
	 * mStatus is IDLE.
	 */
	public void setZoomValue(int value) {
		Camera camera = mCameraDevice;
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			synchronized (parameters) {
				if (parameters.isZoomSupported()) {
					parameters.setZoom(value);
					getCameraSetting().setZoomValue(value);
					if (mStatus == IDLE) {
						mCameraDevice.setParameters(parameters);
					}
				}
			}
		}
	}

	public boolean isCameraAlive() {
		return mCameraDevice != null;
	}

	public static class CameraHardwareException extends Exception {
		private static final long serialVersionUID = 1L;

		public CameraHardwareException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * The location argument is not stored; onPictureTaken returns early while pausing, since
	 * onPause sets mImageCapture to null.
	 */
	private final class JpegPictureCallback implements Camera.PictureCallback {
		public JpegPictureCallback(Location loc) {
		}

		@Override
		public void onPictureTaken(byte[] jpegData, Camera camera) {
			if (mPausing) {
				return;
			}

			mImageCapture.directStoreImage(jpegData);
			calculatePicturesRemaining();
			if (mPicturesRemaining < 1) {
				if (mCameralistener != null) {
					mCameralistener.updateStorageHint(mPicturesRemaining);
				}
			}
		}
	}

	public interface CoreCameraZoomListene {
		void coreCameraZoomInint(boolean zoomSupport, int maxZoomValue);
	}

	/**
	 * Save tasks are kept by file path so stopSaveBitmap can cancel the one writing that path.
	 */
	private class ImageCapture {
		private HashMap<String, AsyncTask> task = new HashMap<String, AsyncTask>();

		private void directStoreImage(byte[] bitmap) {
			try {
				if (TextUtils.isEmpty(mSaveDirPath)) {
					if (mCameralistener != null) {
						mCameralistener
								.onTakePictureSaveFaile(mActivity
										.getString(R.string.gallerio_savepicfaile));
					}
				} else {
					asyDirectSaveBitmap(bitmap, createPictureSavePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void initiate() {
			if (mCameraDevice == null) {
				return;
			}
			capture();
		}

		/**
		 * Rotation, GPS removal and a timestamp in seconds are applied before takePicture. If
		 * takePicture throws, focus is reset and preview restarted, which also returns mStatus to
		 * IDLE; on success preview counts as stopped.
		 */
		private void capture() {
			mCameraSettings.setRotation(getRotation());
			mCameraSettings.removeGpsData();
			mCameraSettings.setGpsTimestamp(System.currentTimeMillis() / 1000);
			mCameraSettings.setCameraParameterImmediately();

			try {
				mCameraDevice.takePicture(mShutterCallback, null, null,
						new JpegPictureCallback(null));
			} catch (Exception e) {
				setFocusState(FOCUS_NOT_STARTED);
				restartPreview();
				return;
			}
			mPreviewing = false;
		}

		/**
		 * The SNAPSHOT_IN_PROGRESS check blocks a second capture until startPreview runs again.
		 */
		public void onSnap() {
			if (mPausing || mStatus == SNAPSHOT_IN_PROGRESS) {
				return;
			}

			mStatus = SNAPSHOT_IN_PROGRESS;

			mImageCapture.initiate();
		}

		/**
		 * deleteOnExit only schedules the file for deletion when the VM exits; it is not removed
		 * now.
		 */
		public void stopSaveBitmap(String path) {
			AsyncTask remove = task.remove(path);
			if (remove != null) {
				remove.cancel(true);
			}
			new File(path).deleteOnExit();
		}

		/**
		 * Decoding runs on the thread pool from API 11; onPostExecute hands the thumbnail and path
		 * to the listener.
		 */
		@SuppressLint("NewApi")
		public void asyShowThumbBitmap(final byte[] bytetmp, final String path,
				final int orientation) {
			@SuppressWarnings("rawtypes")
			AsyncTask<byte[], Void, Bitmap> asyncTask = new AsyncTask<byte[], Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(byte[]... params) {
					return getPictureThumb(params[0], orientation);
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					if (mCameralistener != null) {
						mCameralistener.onTakePictureResultThumb(result, path);
					}
				}
			};
			if (Build.VERSION.SDK_INT >= 11) {
				asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						bytetmp);
			} else {
				asyncTask.execute(bytetmp);
			}
		}

		@SuppressLint("NewApi")
		public void asyDirectSaveBitmap(final byte[] bytetmp, final String path) {
			@SuppressWarnings("rawtypes")
			AsyncTask<Object, Void, Boolean> asyncTask =new AsyncTask<Object,Void,Boolean>(){
				@Override
				protected Boolean doInBackground(Object... params) {
					System.out.println("xxxxxcamera-asyDirectSaveBitmap");
					int[] orientation = new int[1];
					byte[] bitmap = (byte[]) params[0];
					if (bitmap == null) {
						return false;
					}
					String localfilePath = (String) params[1];
					boolean issucss = CameraUtil.addImage(bitmap,
							localfilePath, orientation);
					String retnpath = path;
					if (isCancelled()) {
						issucss = false;
						retnpath = "";
						new File(path).deleteOnExit();
					}
					if (!issucss) {
						retnpath = "";
					}
					if (issucss && mGetThumbPic) {
						asyShowThumbBitmap(bytetmp, path, orientation[0]);
					}
					if (mCameralistener != null) {
						mCameralistener.onTakePictureResultSaved(retnpath);
					}
					System.out.println("xxxxxcamera-asyDirectSaveBitmap-over");
					task.remove(path);
					return issucss;
				}
			};
			if (Build.VERSION.SDK_INT >= 11) {
				asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						bytetmp, path);
			} else {
				asyncTask.execute(bytetmp, path);
			}
			// Stored after execute so stopSaveBitmap can find and cancel it; doInBackground
			// removes the entry when done.
			task.put(path, asyncTask);
		}
	}

	private final class AutoFocusCallback implements Camera.AutoFocusCallback {
		@Override
		public void onAutoFocus(boolean focused, Camera camera) {
			// A queued snap is taken right away with the focus result recorded and no beep; a
			// plain focus beeps and records the result. Listeners are notified in every case, even
			// when no state changed.
			if (mFocusState == FOCUSING_SNAP_ON_FINISH) {
				if (focused) {
					mFocusState = FOCUS_SUCCESS;
				} else {
					mFocusState = FOCUS_FAIL;
				}
				mImageCapture.onSnap();
			} else if (mFocusState == FOCUSING) {
				if (mFocusToneGenerator != null) {
					mFocusToneGenerator
							.startTone(ToneGenerator.TONE_PROP_BEEP2);
				}
				if (focused) {
					mFocusState = FOCUS_SUCCESS;
				} else {
					mFocusState = FOCUS_FAIL;
				}
			}
			for (Iterator<CoreCameraFocusListener> iterator = mCameraFocusListeners
					.iterator(); iterator.hasNext();) {
				CoreCameraFocusListener listener = iterator
						.next();
				listener.onFocusStatechanged();
			}
		}
	}

	private final class ShutterCallback implements Camera.ShutterCallback {
		@Override
		public void onShutter() {
			// Reset at the shutter so focus listeners see the idle state while the JPEG is still
			// being delivered.
			setFocusState(FOCUS_NOT_STARTED);
		}
	}

	private class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// Double tap switches zoom through the settings only when idle, previewing and no
			// smooth zoom is running.
			if (isPausing() || !isCameraIdle() || !mPreviewing
					|| mZoomState != ZOOM_STOPPED) {
				return false;
			}
			mCameraSettings.setZoomValueAndParameterToMaxorMinWhenIdle();
			return true;
		}
	}

	private final class ErrorCallback implements Camera.ErrorCallback {
		@Override
		public void onError(int error, Camera camera) {
			if (mCameralistener != null) {
				mCameralistener.onCameraError(error, camera);
			}
		}
	}

	private final class ZoomListener implements Camera.OnZoomChangeListener {
		@Override
		public void onZoomChange(int value, boolean stopped, Camera camera) {
			// Every step is stored in the settings; only a stopped callback during an active zoom
			// is compared with mTargetZoomValue, restarting toward it or ending in ZOOM_STOPPED.
			mCameraSettings.setZoomValueAndParameter(value);
			if (!stopped || mZoomState == ZOOM_STOPPED) {
				return;
			}
			if (value != mTargetZoomValue) {
				mCameraDevice.startSmoothZoom(mTargetZoomValue);
				mZoomState = ZOOM_START;
			} else {
				mZoomState = ZOOM_STOPPED;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CROP_MSG:
				break;
			case FIRST_TIME_INIT:
				initializeFirstTime();
				break;
			case RESTART_PREVIEW:
				restartPreview();
				break;
			// Posted by keepScreenOnAwhile after SCREEN_DELAY; clears the keep-screen-on flag
			// unless resetScreenOn or another keepScreenOnAwhile removed it first.
			case CLEAR_SCREEN_DELAY:

				System.out.println("sssss:clearFlags-case CLEAR_SCREEN_DELAY:");
				mActivity.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				break;
			}
		}
	}
}
