package com.garbenor.waiqing.assistant;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks; only the ones needed are overridden.
 */
public class AdapterAnimatorListener extends AnimatorListenerAdapter{
}
