package com.gallerio.camera;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the preview: a one-finger tap focuses on that point, two fingers moving up or down
 * zoom.
 */
public class PointFocusManager implements View.OnTouchListener {

	public enum ZoomChangeStatus{
		Start, Zooming, End
	}

	public interface PointFocusManagerInterface{
		/** When true, this tap does not focus. */
		public boolean interfacePointFocus();

		public void autoFocus(int x, int y);
	}

	public interface MuiltPointerZoomSizeChangeListener{
		/**
		 * @param offset pixels the middle of the two fingers moved up since the start
		 */
		public boolean zoomSizeChange(ZoomChangeStatus status, int offset);
	}

	/** A move farther than this (pixels) is no tap. */
	private static final int TOUCH_SLOP = 20;

	private PointFocusManagerInterface mListener;
	private MuiltPointerZoomSizeChangeListener mZoomListener;
	private Camera mCamera;

	private float mDownX;
	private float mDownY;
	private boolean mIsTap;
	private boolean mIsZooming;
	private float mZoomStartY;

	public PointFocusManager(View view){
		// Installs itself as the view's touch listener, taking the place of any earlier one.
		view.setOnTouchListener(this);
	}

	public void setLinstener(PointFocusManagerInterface listener){
		mListener = listener;
	}

	public void setZoomlistener(MuiltPointerZoomSizeChangeListener zoomListener){
		mZoomListener = zoomListener;
	}

	public void setCamera(Camera camera){
		mCamera = camera;
	}

	private float middleY(MotionEvent event){
		// Needs two pointers; only called when at least two are down.
		return (event.getY(0) + event.getY(1)) / 2;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mIsTap = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger ends any tap, so lifting afterwards never focuses.
			mIsTap = false;
			if(event.getPointerCount() == 2 && mZoomListener != null){
				mIsZooming = true;
				mZoomStartY = middleY(event);
				mZoomListener.zoomSizeChange(ZoomChangeStatus.Start, 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(mIsZooming && event.getPointerCount() >= 2){
				// Positive when the fingers move up, since screen y grows downward; e.g. a middle
				// of 600 at the start and 500 now gives 100.
				mZoomListener.zoomSizeChange(ZoomChangeStatus.Zooming, (int) (mZoomStartY - middleY(event)));
			}else if(Math.abs(event.getX() - mDownX) > TOUCH_SLOP || Math.abs(event.getY() - mDownY) > TOUCH_SLOP){
				mIsTap = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Zoom ends as soon as any one finger lifts, even if two are still down.
			if(mIsZooming){
				mIsZooming = false;
				mZoomListener.zoomSizeChange(ZoomChangeStatus.End, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A camera must have been set, though it is not used here; the listener can also veto
			// the tap.
			if(mIsTap && mCamera != null && mListener != null && !mListener.interfacePointFocus()){
				mListener.autoFocus((int) event.getX(), (int) event.getY());
			}
			mIsTap = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsTap = false;
			if(mIsZooming){
				mIsZooming = false;
				mZoomListener.zoomSizeChange(ZoomChangeStatus.End, 0);
			}
			break;
		}
		// Always consumed, so the view gets every later event of the gesture.
		return true;
	}
}
