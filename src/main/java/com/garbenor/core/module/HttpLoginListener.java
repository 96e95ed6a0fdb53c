/*
 * Listener with one callback that is handed an Event and a JSONObject together.
 */
package com.garbenor.core.module;

import com.garbenor.core.Event;

import org.json.JSONObject;

public interface HttpLoginListener extends AppBaseListener{
	public void onHttpLogined(Event event,JSONObject jsonObject);
}
