package com.gallerio.camera;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

/**
 * 预览画面上的触摸：单指轻点在该点对焦，双指上下滑动调节缩放。
 */
public class PointFocusManager implements View.OnTouchListener {

	public enum ZoomChangeStatus{
		Start, Zooming, End
	}

	public interface PointFocusManagerInterface{
		/** 返回 true 时本次点击不对焦。 */
		public boolean interfacePointFocus();

		public void autoFocus(int x, int y);
	}

	public interface MuiltPointerZoomSizeChangeListener{
		/**
		 * @param offset 双指中点相对开始时向上移动的像素
		 */
		public boolean zoomSizeChange(ZoomChangeStatus status, int offset);
	}

	/** 移动超过该距离（像素）就不算轻点。 */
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
			mIsTap = false;
			if(event.getPointerCount() == 2 && mZoomListener != null){
				mIsZooming = true;
				mZoomStartY = middleY(event);
				mZoomListener.zoomSizeChange(ZoomChangeStatus.Start, 0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(mIsZooming && event.getPointerCount() >= 2){
				mZoomListener.zoomSizeChange(ZoomChangeStatus.Zooming, (int) (mZoomStartY - middleY(event)));
			}else if(Math.abs(event.getX() - mDownX) > TOUCH_SLOP || Math.abs(event.getY() - mDownY) > TOUCH_SLOP){
				mIsTap = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if(mIsZooming){
				mIsZooming = false;
				mZoomListener.zoomSizeChange(ZoomChangeStatus.End, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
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
		return true;
	}
}
