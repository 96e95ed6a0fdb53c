package com.garbenor.waiqing.locate;

import android.app.Service;

import com.garbenor.core.module.AppBaseListener;

/**
 * Callbacks for the locate service lifecycle, each given the service instance.
 */
public interface LocateServiceListener extends AppBaseListener{

	public void onLocateServiceCreated(Service service);
	public void onLocateServiceDestroyed(Service service);
	public void onLocateStarted(Service service);
}
