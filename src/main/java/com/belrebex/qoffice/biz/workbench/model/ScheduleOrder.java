/*
 * A mutable holder for two integer order values and an all-in flag, which default to 0 and false
 * until set; it has no logic of its own.
 */
package com.belrebex.qoffice.biz.workbench.model;

public class ScheduleOrder {

    private int firstOrder;
    private int secondOrder;
    private boolean allIn;

    public int getFirstOrder() {
        return firstOrder;
    }

    public void setFirstOrder(int firstOrder) {
        this.firstOrder = firstOrder;
    }

    public int getSecondOrder() {
        return secondOrder;
    }

    public void setSecondOrder(int secondOrder) {
        this.secondOrder = secondOrder;
    }

    public boolean isAllIn() {
        return allIn;
    }

    public void setAllIn(boolean allIn) {
        this.allIn = allIn;
    }
}
