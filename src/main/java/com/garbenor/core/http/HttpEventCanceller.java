package com.garbenor.core.http;

import com.garbenor.core.Event;
import com.garbenor.core.EventCanceller;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Aborts the request in flight when its event is cancelled.
 */
public class HttpEventCanceller implements EventCanceller{
	
	private final HttpUriRequest mRequest;
	
	public HttpEventCanceller(HttpUriRequest request){
		mRequest = request;
	}

	@Override
	public void cancelEvent(Event e) {
		// Aborting ends the request in flight with an exception in the thread that runs it.
		mRequest.abort();
	}
}
