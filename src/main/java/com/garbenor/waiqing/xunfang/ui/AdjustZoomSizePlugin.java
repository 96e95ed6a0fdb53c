/*
 * Ties a vertical seek bar and zoom-in and zoom-out buttons to a CoreCamera's zoom. Button taps,
 * seek bar drags and pinch gestures reported by the focus manager all end by changing the seek bar
 * progress. Each change is debounced into setValue, which pushes the progress to the camera, shows
 * the controls at full opacity and schedules a 3-second fade that hides them again. The first flag
 * keeps the initial progress sync from making the controls appear.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.gallerio.activity.CoreCameraFocusManager;
import com.gallerio.activity.VedioLiveDebugLog;
import com.gallerio.camera.CoreCamera;
import com.gallerio.camera.PointFocusManager;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AdjustZoomSizePlugin extends ActivityPlugin<Activity> implements SeekBar.OnSeekBarChangeListener,View.OnClickListener,CoreCamera.CoreCameraZoomListene,PointFocusManager.MuiltPointerZoomSizeChangeListener{
	@ViewInject(idString = "adjustvolume")
	private VerticalSeekBar seekbar;
	@ViewInject(idString="zoomin")
	private ImageView zoomin;
	@ViewInject(idString="zoomout")
	private ImageView zoomout;

	private ValueAnimator hide;
	private CoreCamera corecamera;
	private int seekbarheight;
	
	/**
	 * Registers for pinch callbacks at construction, so zoomSizeChange can be called before the
	 * plugin is attached.
	 */
	public AdjustZoomSizePlugin(CoreCamera corecamera,CoreCameraFocusManager focus){
		this.corecamera = corecamera;
		focus.setZoomlistener(this);
	}
	@Override
	protected void onAttachActivity(Activity activity) {
		super.onAttachActivity(activity);
		// Views must be injected before any listener or visibility call below uses them.
		FinalActivity.initInjectedView(this, activity.getWindow().getDecorView()) ;
		seekbar.setOnSeekBarChangeListener(this);
		corecamera.addCameraZoomListener(this);
		zoomin.setOnClickListener(this);
		zoomout.setOnClickListener(this);
		VedioLiveDebugLog.write("ZoomMax:"+corecamera.getCameraSetting().getZoomMax());
		seekbar.setMax(corecamera.getCameraSetting().getZoomMax());
		seekbar.setVisibility(View.GONE);
		zoomin.setVisibility(View.GONE);
		zoomout.setVisibility(View.GONE);
		// Pixel height of 200dp, used to scale pinch distance into seek bar progress.
		this.seekbarheight = SystemUtils.dipToPixel(mActivity, 200);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		corecamera.removeCameraZoomListener(this);;
	}
	private boolean first = true; //标志是否是第一次
	@Override
	public void coreCameraZoomInint(boolean success, int Max) {
		if(success){
			if(first){
				seekbar.setMax(Max);
				seekbar.setProgress(corecamera.getCameraSetting().currentZoomValue());
			}
		}else{
			seekbar.setVisibility(View.GONE);
			zoomin.setVisibility(View.GONE);
			zoomout.setVisibility(View.GONE);
		}
	}

	private Runnable HideSeekBar = new Runnable() {
		@Override
		public void run() {
			// The fade animator is built once and reused. Each run makes the controls visible,
			// lowers their alpha from 1 to 0 over 3000 ms and then sets them to GONE.
			if (hide == null) {
				hide = new ValueAnimator();
				hide.setFloatValues(1, 0);
				hide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float a = (Float) animation.getAnimatedValue();
						ViewHelper.setAlpha(seekbar, a);
						ViewHelper.setAlpha(zoomin,a);
						ViewHelper.setAlpha(zoomout, a);
					}
				});
				hide.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						seekbar.setVisibility(View.VISIBLE);
						zoomin.setVisibility(View.VISIBLE);
						zoomout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						seekbar.setVisibility(View.GONE);
						zoomin.setVisibility(View.GONE);
						zoomout.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
				hide.setDuration(3000);
			}
			// Cancelling first lets a fade that is already running restart from full opacity.
			hide.cancel();
			hide.start();
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Debounces the seek bar by resetting a 15 ms delay on each change, so a fast drag sends
		// one camera update once changes pause. This covers programmatic changes too.
		seekbar.removeCallbacks(setValue);
		seekbar.postDelayed(setValue, 15);
	}

	private Runnable setValue = new Runnable() {

		@Override
		public void run() {
			int p = corecamera.getCameraSetting().currentZoomValue();
			int progress = seekbar.getProgress();
			// Skips the camera call when the camera already has this zoom value.
			if (progress != p) {
				corecamera.setCameraZoomimmediately(progress);
			}
			if (!first) {
				// Cancelling a running fade calls onAnimationEnd, which hides the controls, so it
				// comes before they are shown.
				if (hide != null)
					hide.cancel();
				seekbar.setVisibility(View.VISIBLE);
				zoomin.setVisibility(View.VISIBLE);
				zoomout.setVisibility(View.VISIBLE);
				ViewHelper.setAlpha(seekbar, 1);
				ViewHelper.setAlpha(zoomin, 1);
				ViewHelper.setAlpha(zoomout, 1);
				// The fade starts 3 s after the last change and then lasts another 3 s.
				seekbar.removeCallbacks(HideSeekBar);
				seekbar.postDelayed(HideSeekBar, 3000);
			}
			first = false;
		}
	};

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		// Steps by one tenth of the maximum zoom and clamps to 0..max. For example, with max 60,
		// current 57 plus 6 gives 63, clamped to 60. With a max under 10 the integer step is 0.
		int cure = corecamera.getCameraSetting().currentZoomValue();
		if(v == zoomin){
			cure+=corecamera.getCameraSetting().getZoomMax() / 10;
		}else if(v == zoomout){
			cure-=corecamera.getCameraSetting().getZoomMax() / 10;
		}
		cure  = Math.max(0, Math.min(cure, corecamera.getCameraSetting().getZoomMax()));
		seekbar.setProgress(cure);
	}

	private int currentProgress;
	private int addProgeress;
	
	@Override
	public boolean zoomSizeChange(PointFocusManager.ZoomChangeStatus status, int value) {
		switch (status) {
		case Start:
			// Remembers the progress at pinch start as the base for the offsets that follow.
			currentProgress = seekbar.getProgress();
			break;
		case Zooming:
			// Scales pinch distance by max × 0.7 / seekbarheight. For example, value 100, max 60
			// and height 600 px give an offset of 7.
			addProgeress = (int)(value*seekbar.getMax() *0.7/seekbarheight);
			int cure = Math.max(Math.min(currentProgress+addProgeress,seekbar.getMax()),0);
			seekbar.setProgress(cure);
			break;
		case End:
			
			currentProgress =  seekbar.getProgress();
			break;
		}
		// Returns false for every status.
		return false;
	}
}
