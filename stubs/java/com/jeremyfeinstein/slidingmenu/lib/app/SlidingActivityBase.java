// Stand-in for SlidingMenu's SlidingActivityBase (com.jeremyfeinstein.slidingmenu.lib.app): the app only uses it
// as a marker interface on its sliding activities (their helper calls go through SlidingActivityHelper).
package com.jeremyfeinstein.slidingmenu.lib.app;

/**
 * Declares no methods in this stub, unlike SlidingMenu's interface, which lists the menu calls
 * such as toggle.
 */
public interface SlidingActivityBase {
}
