/*
 * Forwards progress from one event to another: once added as a progress listener on an execute
 * event, each value it reports is copied onto the delegate event.
 */
package com.garbenor.core;

public class EventProgressDelegate implements OnEventProgressListener{

    private Event mDelegateEvent;
    
    public EventProgressDelegate(Event delegateEvent){
        mDelegateEvent = delegateEvent;
    }
    
    public void setExecuteEvent(Event e){
        e.addProgressListener(this);
    }
    @Override
    public void onEventProgress(Event e, int progress) {
        mDelegateEvent.setProgress(progress);
    }
}
