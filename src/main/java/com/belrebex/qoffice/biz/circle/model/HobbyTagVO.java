/*
 * One hobby topic, as an int index with a display name, listed on the publish screen for picking.
 */
package com.belrebex.qoffice.biz.circle.model;

/** A hobby topic of the org. */
public class HobbyTagVO {
    private int index;
    private String name;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
