package com.garbenor.waiqing.assistant;

import android.animation.AnimatorListenerAdapter;

/**
 * 空实现的动画监听，只重写需要的回调。
 */
public class AdapterAnimatorListener extends AnimatorListenerAdapter{
}
