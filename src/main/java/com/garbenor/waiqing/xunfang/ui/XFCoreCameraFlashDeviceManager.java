/*
 * Adds three injected flash options (auto, on, off), tagged with the camera's flash-mode strings,
 * to the base flash manager. The flash button toggles their visibility. Picking an option goes
 * through change, which applies the mode only when focus and camera are idle and the mode is
 * supported, then redraws the selection. The first icon update schedules a switch to off.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gallerio.activity.BaseCoreCameraFlashDeviceManager;
import com.gallerio.activity.CoreCameraFocusManager;
import com.gallerio.camera.CoreCamera;
import com.garbenor.core.XApplication;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class XFCoreCameraFlashDeviceManager extends BaseCoreCameraFlashDeviceManager {

	@ViewInject(idString = "flash_auto", click = "onClick")
	TextView flash_auto;
	@ViewInject(idString = "flash_open", click = "onClick")
	TextView flash_open;
	@ViewInject(idString = "flash_close", click = "onClick")
	TextView flash_close;
	
	boolean isfirst = true;
	public XFCoreCameraFlashDeviceManager(Activity activity, CoreCamera camera,
			CoreCameraFocusManager focusmanager) {
		super(activity, camera, focusmanager);
		
		// Binds the annotated views from the activity's window, so the layout must contain views
		// with these id names before construction.
		FinalActivity.initInjectedView(this, activity.getWindow().getDecorView());
		flash_auto.setVisibility(View.GONE);
		flash_auto.setTag("auto");
		flash_open.setVisibility(View.GONE);
		flash_open.setTag("on");
		flash_close.setVisibility(View.GONE);
		flash_close.setTag("off");
	}
	
	@Override
	public void onClick(View v) {
		// All three options follow flash_auto's current visibility, so they open and close
		// together.
		if(flashmode == v){
			int view_visible = flash_auto.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE;
			flash_auto.setVisibility(view_visible);
			flash_open.setVisibility(view_visible);
			flash_close.setVisibility(view_visible);
		}else if (focusmanager.isFocusIdel()
				&& camera.isCameraIdle()
				&& (flash_auto == v || flash_open == v || flash_close == v)) {
			change((String) v.getTag());
		}else
			super.onClick(v);
	}
	
	private void change(String mode){
		try {
			if (focusmanager.isFocusIdel()
					&& camera.isCameraIdle()) {
				String cmode = camera.getCameraSetting().getFlashMode();
				// The tag string is looked up in the supported modes, so choosing "on" on a camera
				// without it keeps the old mode.
				if (camera.getCameraSetting().getSupportedFlashMode().contains(mode)) {
					camera.getCameraSetting().setFlashMode(mode);
				} else {
					// unsupported mode: keep showing the current one
					mode = cmode;
				}
			} else {
				// not idle: keep showing the current one
				mode = camera.getCameraSetting().getFlashMode();
			}
			// A mode missing from flashmodevalue gives index -1, which selects no option below;
			// any exception in this block is discarded.
			updateFlashIcon(flashmodevalue.indexOf(mode));
		}catch(Exception e){
			
		}
	}
	
	@Override
	protected void updateFlashIcon(int cameraid) {
		super.updateFlashIcon(cameraid);
		// Every update closes the option list and clears all selections before marking the option
		// for the given index.
		flash_auto.setVisibility(View.GONE);
		flash_open.setVisibility(View.GONE);
		flash_close.setVisibility(View.GONE);
		flash_auto.setSelected(false);
		flash_open.setSelected(false);
		flash_close.setSelected(false);
		
		switch (cameraid) {
		case 0:
			// 自动
			flash_auto.setSelected(true);
			break;
		case 1:
			// 闪光灯 开
			flash_open.setSelected(true);
			break;
		case 2:
			// 闪光灯 关
			flash_close.setSelected(true);
			break;

		}
		
		if(isfirst){
			
			// Only the first update queues this call, 120 ms later, so the camera starts with
			// flash off; isfirst is cleared right after.
			XApplication.getApplication().getMainThreadHandler().postDelayed(
					new Runnable() {
						
						@Override
						public void run() {
							change("off");
						}
					},120);
		}
		
		isfirst = false;
	}

	@Override
	protected void updateCameraId() {
		super.updateCameraId();
		// Switching camera also closes the option list.
		flash_auto.setVisibility(View.GONE);
		flash_open.setVisibility(View.GONE);
		flash_close.setVisibility(View.GONE);
	}
}
