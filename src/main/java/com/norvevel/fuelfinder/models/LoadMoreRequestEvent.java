package com.norvevel.fuelfinder.models;

/**
 * Event requesting more price records, carrying how many are already loaded
 */
public class LoadMoreRequestEvent {

    /**
     * Count of price records the requester already holds; it is stored as given, with no check for
     * negative values.
     */
    private int totalLoaded;

    public int getTotalLoaded() {
        return totalLoaded;
    }

    public void setTotalLoaded(int totalLoaded) {
        this.totalLoaded = totalLoaded;
    }

    public LoadMoreRequestEvent() {
    }

    public LoadMoreRequestEvent(int totalLoaded) {
        this.totalLoaded = totalLoaded;
    }
}
