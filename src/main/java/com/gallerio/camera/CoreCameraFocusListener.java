package com.gallerio.camera;

/**
 * 对焦状态变化（普通对焦与点击快速对焦）。
 */
public interface CoreCameraFocusListener {

	public void onFocusStatechanged();

	public void onFastFocusStatechanged();
}
