package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.ActivityBasePlugin;

/**
 * Plugin registered on a screen by a fill item's id (registerIdPlugin); it works for that item
 * only.
 */
public interface ActivityIdBasePlugin extends ActivityBasePlugin{
}
