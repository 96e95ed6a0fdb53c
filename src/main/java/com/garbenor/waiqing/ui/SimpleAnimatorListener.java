package com.garbenor.waiqing.ui;

import com.nineoldandroids.animation.Animator;

/**
 * Every callback is empty, so a subclass overrides only the events it cares about.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener{

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
