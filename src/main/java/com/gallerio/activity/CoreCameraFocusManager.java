/*
 * Shows and drives camera focus on the capture screen. mFocusRectangle mirrors the camera's focus
 * state, and fastfocus_rectangle mirrors fast focus. Fast focus is placed either where the user
 * tapped, through PointFocusManager, or at the centre of the preview, through the autoFocus
 * runnable posted on resume and on device movement. A non-null background on a rectangle counts as
 * focus being busy, which blocks taps and movement-triggered focus. onCreate must run before the
 * other methods because it creates the views, accelerometer and PointFocusManager and registers
 * this object on the CoreCamera; onDestory unregisters it.
 */
package com.gallerio.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.gallerio.camera.AccelerometerManager;
import com.gallerio.camera.CoreCamera;
import com.gallerio.camera.CoreCameraFocusListener;
import com.gallerio.camera.CoreCameraSwitchListener;
import com.gallerio.camera.PointFocusManager;
import com.garbenor.gallerio.R;

/**
 *	包含了对焦模块的CoreCamera，准备对焦接口
 *
 */
public class CoreCameraFocusManager implements CoreCameraSwitchListener, CoreCameraFocusListener
{
	public void setOffsetx(int offsetx)
	{
		this.offsetx = offsetx;
	}

	public void setOffsety(int offsety)
	{
		this.offsety = offsety;
	}

	/**
	 * Offsets shift the rectangle's margins relative to the preview. They appear twice in the
	 * maximum margin so that the centred position lands at offset plus half the free space.
	 */
	private int offsetx = 0;
	private int offsety = 0;
	private Activity activity;
	private final SurfaceView surfaceView;
	protected FocusRectangle mFocusRectangle;
	protected CoreCamera camera;
	PointFocusManager pointFocusManager;
	protected FastFocusRectangle fastfocus_rectangle;
	AccelerometerManager accelerometer;
	private boolean stopFocus;
	public CoreCameraFocusManager(Activity a, CoreCamera c, SurfaceView surfaceView)
	{
		this.camera = c;
		this.activity = a;
		this.surfaceView = surfaceView;

	}

	public void setCamera()
	{
		pointFocusManager.setCamera(camera.mCameraDevice);
	}

	public void bindFocusUnclickView(View v)
	{
		fastfocus_rectangle.addBindUnclickView(v);
	}

	public void removeBindUnclickView(View v)
	{
		fastfocus_rectangle.removeBindUnclickView(v);
	}

	public void setZoomlistener(PointFocusManager.MuiltPointerZoomSizeChangeListener zoomlistener)
	{
		pointFocusManager.setZoomlistener(zoomlistener);
	}

	public void onCreate()
	{
		mFocusRectangle = (FocusRectangle) activity.findViewById(R.id.focus_rectangle);
		fastfocus_rectangle = (FastFocusRectangle) activity.findViewById(R.id.fastfocus_rectangle);
		fastfocus_rectangle.addBindUnclickView(activity.findViewById(R.id.shot));
		accelerometer = new AccelerometerManager(activity);
		accelerometer.registerCustomTask(new AccelerometerManager.CustomTask()
		{

			@Override
			public void task()
			{
				// Each movement reschedules a centre focus 700 ms later, so only the last movement
				// in a burst triggers it. Nothing is posted while a fast focus is showing.
				mFocusRectangle.removeCallbacks(autoFocus);
				if (fastfocus_rectangle.getBackground() == null)
					mFocusRectangle.postDelayed(autoFocus, 700);
			}
		});
		pointFocusManager = new PointFocusManager(surfaceView);
		pointFocusManager.setLinstener(new PointFocusManager.PointFocusManagerInterface()
		{

			@Override
			public boolean interfacePointFocus()
			{
				// Returns true when focus is stopped or the fast-focus rectangle still has a
				// background.
				if (stopFocus)
					return true;
				return fastfocus_rectangle.getBackground() != null;
			}

			@SuppressWarnings("deprecation")
			@Override
			public void autoFocus(int x, int y)
			{
				ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams) fastfocus_rectangle.getLayoutParams();
				// Centres the rectangle on the tap. For example, a tap at x 1000 with a 200 px
				// rectangle, a 1080 px preview and zero offset gives 900, which is clamped to the
				// maximum 880.
				marginlayoutparams.leftMargin = x + offsetx - fastfocus_rectangle.getWidth() / 2;
				marginlayoutparams.topMargin = y + offsety - fastfocus_rectangle.getHeight() / 2;
				int maxleftmargin = surfaceView.getWidth() + offsetx * 2 - fastfocus_rectangle.getWidth();
				int maxtopmargin = surfaceView.getHeight() + offsety * 2 - fastfocus_rectangle.getHeight();
				if (marginlayoutparams.leftMargin > maxleftmargin)
					marginlayoutparams.leftMargin = maxleftmargin;
				else if (marginlayoutparams.leftMargin < 0)
					marginlayoutparams.leftMargin = 0;
				if (marginlayoutparams.topMargin > maxtopmargin)
					marginlayoutparams.topMargin = maxtopmargin;
				else if (marginlayoutparams.topMargin < 0)
					marginlayoutparams.topMargin = 0;
				fastfocus_rectangle.setLayoutParams(marginlayoutparams);
				// Starts fast focus flagged true for a tap, unlike false for the centre runnable,
				// and drops any pending centre focus.
				camera.doFastFocus(true);
				mFocusRectangle.removeCallbacks(autoFocus);
			}
		});
		camera.addCameraChangeListener(this);
		camera.addCameraFocusListener(this);
	}

	public void setStartAccelerometerSensor(boolean startAccelerometerSensor)
	{
		accelerometer.setStartAccelerometerSensor(startAccelerometerSensor);
	}

	public void setStopFocus(boolean stopFocus)
	{
		this.stopFocus = stopFocus;
	}

	public void onResume()
	{
		if (!stopFocus)
		{
			// Hands the current camera device to PointFocusManager, then schedules a centre focus
			// 800 ms later and starts the accelerometer. None of this happens while focus is
			// stopped.
			pointFocusManager.setCamera(camera.mCameraDevice);
			mFocusRectangle.removeCallbacks(autoFocus);
			mFocusRectangle.postDelayed(autoFocus, 800);
			accelerometer.startAccelerometerListener();
			setStartAccelerometerSensor(true);
		}
	}

	public void onPause()
	{
		// Cancels any pending centre focus and stops the sensor, so nothing fires while paused.
		mFocusRectangle.removeCallbacks(autoFocus);
		accelerometer.stopAccelerometerListener();
		setStartAccelerometerSensor(false);
	}

	public void onDestory()
	{
		camera.removeCameraChangeListener(this);
		camera.removeCameraFocusChangeListener(this);
	}

	public boolean isFocusIdel()
	{
		// Idle only when neither rectangle has a background.
		return fastfocus_rectangle.getBackground() == null && mFocusRectangle.getBackground() == null;
	}

	@Override
	public void onFocusStatechanged()
	{
		// Ignores state callbacks that arrive before onCreate has found the views.
		if (mFocusRectangle == null)
		{
			return;
		}
		// Camera focus states 1 and 2 show start, 3 success and 4 failure; any other value clears
		// the rectangle.
		if (camera.getFocusState() == 1 || camera.getFocusState() == 2)
		{
			mFocusRectangle.showStart();
		}
		else if (camera.getFocusState() == 3)
		{
			mFocusRectangle.showSuccess();
		}
		else if (camera.getFocusState() == 4)
		{
			mFocusRectangle.showFail();
		}
		else
		{
			mFocusRectangle.clear();
		}
	}

	@Override
	public void onFastFocusStatechanged()
	{
		// The front-facing camera gets no fast-focus display.
		if (camera.currentCamera() == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			return;
		}
		if (camera.getFastFocusState() == 1)
		{
			fastfocus_rectangle.showStart();
		}
		else if (camera.getFastFocusState() == 3)
		{
			fastfocus_rectangle.showEnd(true);
		}
		else if (camera.getFastFocusState() == 4)
		{
			fastfocus_rectangle.showEnd(false);
		}
		else
		{
			fastfocus_rectangle.clear();
		}
	}

	private Runnable autoFocus = new Runnable()
	{

		@SuppressWarnings("deprecation")
		@Override
		public void run()
		{
			ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams) fastfocus_rectangle.getLayoutParams();
			// Centres the rectangle; for example, a 1080 px preview, a 200 px rectangle and zero
			// offset give a left margin of 440.
			marginlayoutparams.leftMargin = (surfaceView.getWidth() + offsetx * 2 - fastfocus_rectangle.getWidth()) / 2;
			marginlayoutparams.topMargin = (surfaceView.getHeight() + offsety * 2 - fastfocus_rectangle.getHeight()) / 2;
			fastfocus_rectangle.setLayoutParams(marginlayoutparams);
			camera.doFastFocus(false);
		}
	};

	@Override
	public void onCameraSwitched(Camera camera)
	{
		// Keeps tap focus pointed at the newly switched camera.
		pointFocusManager.setCamera(camera);
	}

}
