/*
 * Implements every Animator.AnimatorListener callback as a no-op, so a subclass overrides only the
 * callbacks it needs.
 */
package com.garbenor.common;

import com.nineoldandroids.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener{

	@Override
	public void onAnimationCancel(Animator arg0) {
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
	}

	@Override
	public void onAnimationStart(Animator arg0) {
	}

}
