package com.ads.sdk.core.api.event;

/**
 * A game event for EventReporter: its type, its time as text and its timestamp.
 */
public class GameEvent {
    int type;
    String time;
    long timestamp;

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
