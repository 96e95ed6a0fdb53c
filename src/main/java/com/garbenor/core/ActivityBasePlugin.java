package com.garbenor.core;

/**
 * Marker of everything an activity keeps as a plugin; BaseActivity.getPlugins finds them by the
 * interfaces they implement.
 */
public interface ActivityBasePlugin {
}
