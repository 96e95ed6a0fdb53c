package com.gallerio.camera;

/**
 * Changes of the focus state (normal focus and quick focus on a tap).
 */
public interface CoreCameraFocusListener {

	/**
	 * No state is passed; the two calls only tell which kind of focus changed.
	 */
	public void onFocusStatechanged();

	public void onFastFocusStatechanged();
}
