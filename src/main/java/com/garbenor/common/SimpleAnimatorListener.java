package com.garbenor.common;

import com.e.a.a_2;

/**
 * Every callback is empty, so a subclass overrides only the events it cares about.
 */
public class SimpleAnimatorListener implements a_2.a_3{

	@Override
	public void onAnimationCancel(a_2 arg0) {
	}

	@Override
	public void onAnimationEnd(a_2 arg0) {
	}

	@Override
	public void onAnimationRepeat(a_2 arg0) {
	}

	@Override
	public void onAnimationStart(a_2 arg0) {
	}

}
