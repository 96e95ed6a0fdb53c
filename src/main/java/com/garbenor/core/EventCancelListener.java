/*
 * Callback interface told which event was canceled.
 */
package com.garbenor.core;

public interface EventCancelListener {

    void onEventCanceled(Event e);
}
