/*
 * Callbacks reporting whether a camera animation finished or was cancelled.
 */
package com.garbenor.map;

public interface CancelableCallback {
	void onFinish();

	void onCancel();
}
