package com.gallerio.camera;

import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * 相机操作：预览生命周期、对焦与拍照。
 */
public interface AbCoreCamera {

	public void onCreate(SurfaceView surfaceview);

	public void onResume();

	public void onPause();

	public void onStop();

	public boolean dispatchTouchEvent(MotionEvent ev);

	/** 对焦（按下快门时开始，松开时取消）。 */
	public void doFocus(boolean pressed);

	/** 以指定区域快速对焦。 */
	public void doFastFocus(boolean updatePareams);

	/** 对焦完成后拍照。 */
	public void doSnap();

	/** 不等对焦直接拍照。 */
	public void doFastSnap();
}
