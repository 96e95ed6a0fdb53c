package com.gallerio.camera;

/**
 * A view that can turn with the phone's orientation.
 */
public interface RotateView {

	/** Target angle (degrees) the view turns to. */
	public void setDegree(int degree);
}
