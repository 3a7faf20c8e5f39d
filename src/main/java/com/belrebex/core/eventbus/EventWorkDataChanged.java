package com.belrebex.core.eventbus;

/**
 * The badge of a work card changed: either to number, or to be fetched again (requestNet).
 */
public class EventWorkDataChanged {
    private final int dataId;
    private final int number;
    private final boolean requestNet;

    public EventWorkDataChanged(int dataId) {
        this.dataId = dataId;
        this.number = 0;
        this.requestNet = true;
    }

    public EventWorkDataChanged(int dataId, int number) {
        this.dataId = dataId;
        this.number = number;
        this.requestNet = false;
    }

    public int getDataId() {
        return dataId;
    }

    public int getNumber() {
        return number;
    }

    public boolean isRequestNet() {
        return requestNet;
    }
}
