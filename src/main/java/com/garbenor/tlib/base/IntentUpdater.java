/*
 * A callback that lets a caller add data to an Intent before it is started.
 */
package com.garbenor.tlib.base;

import android.content.Intent;

public interface IntentUpdater {

    public void update(Intent it);
}
