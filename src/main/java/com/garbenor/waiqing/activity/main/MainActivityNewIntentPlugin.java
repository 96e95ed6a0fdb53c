/*
 * Lets a function's plugin take over the jump intent MainActivity receives; returning true skips
 * the default launch.
 */
package com.garbenor.waiqing.activity.main;

import android.content.Intent;

import com.garbenor.waiqing.function.FunIdBasePlugin;

public interface MainActivityNewIntentPlugin extends FunIdBasePlugin{

	boolean onHandleMainActivityNewIntent(MainActivity activity,Intent intent);
}
