/*
 * Loads a tab through a named event. A refresh sends one parameter, the HTTP values map; a
 * load-more also sends the current pagination. The reply comes back to onEventRunEnd. The values
 * map is rebuilt for each request from fixed key/value pairs plus any parameter plugins, and a
 * failure is turned into a message for setRefreshFail.
 */
package com.garbenor.waiqing.ui.a.tab;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.R;
import com.garbenor.core.XException;
import com.garbenor.core.http.XHttpPagination;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleEventTabLoader extends TabLoadActivityPlugin.TabLoader implements EventManager.OnEventListener{

	private HashMap<String, String> mValues = new HashMap<String, String>();
	private String mEventCode;
	
	private List<HttpParamActivityPlugin> mHttpParamPlugins;
	
	/**
	 * The event code also serves as the loader's tag.
	 */
	public SimpleEventTabLoader(String eventCode) {
		super(eventCode);
		mEventCode = eventCode;
	}
	
	public SimpleEventTabLoader(String tag,String eventCode) {
		super(tag);
		mEventCode = eventCode;
	}

	public SimpleEventTabLoader addHttpValue(String key,String value){
		mValues.put(key, value);
		return this;
	}
	
	public SimpleEventTabLoader addHttpValuePlugin(HttpParamActivityPlugin plugin){
		if(mHttpParamPlugins == null){
			mHttpParamPlugins = new ArrayList<HttpParamActivityPlugin>();
		}
		mHttpParamPlugins.add(plugin);
		return this;
	}
	
	@Override
	public void onRefreshData() {
		getActivity().pushEventNoProgress(mEventCode, new Object[]{buildHttpValues()}).addEventListener(this);
	}

	@Override
	public void onLoadMoreData() {
		getActivity().pushEventNoProgress(mEventCode, 
				new Object[]{buildHttpValues(),
					getHttpPagination()}).addEventListener(this);
	}

	protected HashMap<String, String> buildHttpValues(){
		// A new map is copied for each request, so values that plugins add never build up in
		// mValues; plugins run after the fixed values, in the order they were added, and can
		// overwrite them.
		HashMap<String, String> values = new HashMap<String, String>(mValues);
		if(mHttpParamPlugins != null){
			for(HttpParamActivityPlugin httpParamActivityPlugin : mHttpParamPlugins){
				httpParamActivityPlugin.onAddHttpParam(values);
			}
		}
		return values;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		if(event.isSuccess()){
			// A refresh and a load-more are told apart by whether the request carried a pagination
			// param.
			if(event.findParam(XHttpPagination.class) == null){
				setRefreshData(event.findReturnParam(List.class),
							event.findReturnParam(XHttpPagination.class));
			}else{
				setLoadMoreData(event.findReturnParam(List.class),
							event.findReturnParam(XHttpPagination.class));
			}
		}else{
			// A disconnect error shows the generic failure string, any other XException shows its
			// own message, and a different or missing exception passes null.
			String text = null;
			Exception exception = event.getFailException();
			if(exception != null && exception instanceof XException){
				XException xe = (XException)exception;
				if(getActivity().isDisconnectException(xe)){
					text = getActivity().getString(R.string.pull_to_refresh_fail);
				}else{
					text = xe.getMessage();
				}
			}
			setRefreshFail(text);
		}
	}

}
