package com.garbenor.waiqing.assistant;

import android.animation.Animator;

/**
 * 空实现的动画监听，只重写需要的回调。
 */
public class AdapterAnimatorListener implements Animator.AnimatorListener{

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
