package com.gallerio.camera;

import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * Camera operations: the preview life cycle, focusing and taking pictures.
 */
public interface AbCoreCamera {

	public void onCreate(SurfaceView surfaceview);

	public void onResume();

	public void onPause();

	public void onStop();

	/**
	 * Touch events of the host are passed here; as with View.dispatchTouchEvent, true means the
	 * event was handled.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev);

	/** Focuses (starts when the shutter is pressed, cancelled when it is released). */
	public void doFocus(boolean pressed);

	/** Focuses quickly on the given area. */
	public void doFastFocus(boolean updatePareams);

	/** Takes the picture once focusing is done. */
	public void doSnap();

	/** Takes the picture at once without waiting for focus. */
	public void doFastSnap();
}
