/*
 * Minimal contract for a component that plays a sound on request.
 */
package com.garbenor.im;

public interface IMSoundProvider {
	public void playSound();
}
