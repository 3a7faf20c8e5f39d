package com.belrebex.component.aace.network;

/**
 * Filled by AaceConnector.connect: reset is set when a new socket had to be opened.
 */
public class NetworkSignal {
    private boolean reset;

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }
}
