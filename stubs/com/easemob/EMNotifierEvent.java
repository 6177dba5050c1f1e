// Stands in for com.easemob.EMNotifierEvent of the EaseMob chat SDK 2.x: a chat event and its data (the message for EventNewMessage).
package com.easemob;

public class EMNotifierEvent {
    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
