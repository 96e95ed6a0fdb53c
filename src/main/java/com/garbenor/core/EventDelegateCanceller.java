/*
 * Becomes the delegate event's canceller; any cancel request cancels the execute event set later,
 * through the AndroidEventManager singleton.
 */
package com.garbenor.core;

public final class EventDelegateCanceller implements EventCanceller{

    private Event mEvent;
    
    public EventDelegateCanceller(Event delegateEvent){
        delegateEvent.setCanceller(this);
    }
    void setExecuteEvent(Event e){
        mEvent = e;
    }
    @Override
    public void cancelEvent(Event e) {
        AndroidEventManager.getInstance().cancelEvent(mEvent);
    }
}
