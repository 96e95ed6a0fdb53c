/*
 * Drives the camera zoom from a seek bar whose progress counts steps above the zoom value read
 * when a camera is switched in. Pinch gestures reported by PointFocusManager, the zoom-in and
 * zoom-out buttons, and direct dragging all move the seek bar. While enabled, each progress change
 * is pushed to the camera as mMinZoom plus progress, after a 10 ms delay. onCameraSwitched must
 * run before zooming works, because it sets the range, the pinch scale and the enabled flag. The
 * zoom panel appears when a pinch starts and hides 5 seconds after the last interaction.
 */
package com.gallerio.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.gallerio.camera.CoreCamera;
import com.gallerio.camera.CoreCameraSwitchListener;
import com.gallerio.camera.PointFocusManager;
import com.garbenor.gallerio.R;

public class AdjustZoomSizePlugin implements PointFocusManager.MuiltPointerZoomSizeChangeListener,SeekBar.OnSeekBarChangeListener,View.OnClickListener,CoreCameraSwitchListener{
	final static String tag="AdjustZoomSizePlugin";
	int mMaxZoom;
	int mMinZoom;
	boolean			mIsEnable=false;
	CoreCamera mCamera;
	SeekBar mSeekBar;
	Activity mActivity;
	View mLayoutZoom;
	SurfaceView mSurfaceView;
	int mZoomHeight;
	int mMaxHeight;
	
	/**
	 * cur holds the seek bar progress captured at pinch start and end, and is the baseline that
	 * pinch offsets are added to.
	 */
	int cur=0;
	int max=0;
	protected void onAttachActivity(Activity activity) {
		mActivity=activity;
		mLayoutZoom=mActivity.findViewById(R.id.layoutZoom);
		mLayoutZoom.setVisibility(View.GONE);
		mSeekBar=(SeekBar) mActivity.findViewById(R.id.zoomSeek);
		mSeekBar.setOnSeekBarChangeListener(this);
		mSurfaceView=(SurfaceView) mActivity.findViewById(R.id.camera_preview);
		mLayoutZoom.findViewById(R.id.zoomin).setOnClickListener(this);
		mLayoutZoom.findViewById(R.id.zoomout).setOnClickListener(this);
	}
	
	public void setEnable(boolean enable) {
		mIsEnable=enable;
	}
	public void setCamera(CoreCamera coreCamera) {
		mCamera=coreCamera;
		coreCamera.addCameraChangeListener(this);
	}
	
	protected void onDestory() {
		if(mCamera!=null)
			camera().removeCameraChangeListener(this);
		
	}
	public CoreCamera camera(){
		return mCamera;
	}
	public Camera getCamera() {
		return camera().mCameraDevice;
	}
	public boolean isCameraAlive(){
		return getCamera()!=null;
	}
	public void zoomIn(){
		if(isCameraAlive()){
			// Steps one tenth of the camera's maximum zoom above the current zoom, converted to
			// progress by subtracting mMinZoom; for example, max 30, min 0 and current 12 give 12
			// + 3 = 15. The camera zoom itself changes later, through onProgressChanged.
			int prog=getCamera().getParameters().getZoom()-mMinZoom+getCamera().getParameters().getMaxZoom()/10;
			mSeekBar.setProgress(prog);
		}
	}
	public void zoomOut(){
		if(isCameraAlive()){
			// Same step downward; for example, current 2 with max 30 gives -1, which SeekBar
			// clamps to 0.
			int prog=getCamera().getParameters().getZoom()-mMinZoom-getCamera().getParameters().getMaxZoom()/10;
			mSeekBar.setProgress(prog);
		} 
	}
	protected void onZoomChanged(int zoom) {
		resetGoneRunnable();
	}

	@Override
	public boolean zoomSizeChange(PointFocusManager.ZoomChangeStatus status,
			int pointHeightOffset) {
		switch (status) {
		case Start:
			cur=mSeekBar.getProgress();
			mLayoutZoom.setVisibility(View.VISIBLE);
			break;
		case Zooming:
			// Scales finger travel in pixels so that mMaxHeight pixels cover the whole range
			// mZoomHeight; for example, 150 px with mMaxHeight 600 and mZoomHeight 30 gives 7
			// steps, and the next line clamps cur + 7 to 0..max.
			int offset=(int) (((float)pointHeightOffset)/mMaxHeight*mZoomHeight);
			max=mSeekBar.getMax();
			mSeekBar.setProgress(Math.max(0, Math.min(max, cur+offset)));
			break;
		case End:
			// Saves the final progress as the next baseline and starts the hide countdown instead
			// of hiding the panel at once.
			cur=mSeekBar.getProgress();
			resetGoneRunnable();
			break;
		}
		// Returns false for every status.
		return false;
	}
	/**
	 * Writes the value to both the CoreCamera and its settings, then restarts the panel's hide
	 * timer.
	 */
	public void setZoom(int value){
		camera().setZoomValue(value);
		camera().getCameraSetting().setZoomValueAndParameter(value);
		onZoomChanged(value);
	}
	private Runnable mSetZoom = new Runnable() {
		public void run() {
			int progress=mSeekBar.getProgress();
			// Progress is an offset from mMinZoom, so it is added back to get the camera zoom
			// value.
			int zoom = mMinZoom + progress;
			setZoom(zoom);
		}
	};
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (mIsEnable) {
			// Removing before posting collapses a burst of progress changes into a single setZoom,
			// 10 ms after the last change.
			mSeekBar.removeCallbacks(mSetZoom);
	            mSeekBar.postDelayed(mSetZoom, 10);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Cancels the hide countdown so the panel stays visible while the user drags.
		mLayoutZoom.removeCallbacks(mGoneRunnable);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		resetGoneRunnable();
	}
	public Runnable mGoneRunnable=new Runnable() {
		
		@Override
		public void run() {
			mLayoutZoom.setVisibility(View.GONE);
		}
	};
	public void resetGoneRunnable(){
		mLayoutZoom.removeCallbacks(mGoneRunnable);
		// Restarts the 5000 ms countdown, so only the latest interaction counts.
		mLayoutZoom.postDelayed(mGoneRunnable, 5000);
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.zoomin){
			zoomIn();
		}else if(id==R.id.zoomout){
			zoomOut();
		}
	}
	@Override
	public void onCameraSwitched(Camera camera) {
		if(camera!=null){
			mMaxZoom=camera.getParameters().getMaxZoom();
			// The minimum is the camera's current zoom at switch time, not necessarily zero.
			mMinZoom=camera.getParameters().getZoom();
			mZoomHeight=mMaxZoom-mMinZoom;
			mSeekBar.setMax(mZoomHeight);
			mSeekBar.setProgress(0);
			
			// Converts 200 dp to pixels; that much finger travel spans the full zoom range in a
			// pinch.
			mMaxHeight=camera().getCameraSetting().dipToPixel(mActivity, 200);
			setEnable(true);
		}else{
			// A null camera disables the plugin, so further progress changes no longer reach the
			// camera.
			setEnable(false);
		}
	
	}
}
