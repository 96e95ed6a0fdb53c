package com.gallerio.camera;

/**
 * 可随手机方向旋转显示的控件。
 */
public interface RotateView {

	/** 目标角度（度），控件会转到该角度。 */
	public void setDegree(int degree);
}
