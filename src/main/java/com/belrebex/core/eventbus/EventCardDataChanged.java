/*
 * Immutable event carrying one integer card type, fixed at construction and read back through its
 * getter.
 */
package com.belrebex.core.eventbus;

public class EventCardDataChanged {
    private final int cardType;

    public EventCardDataChanged(int cardType) {
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }
}
