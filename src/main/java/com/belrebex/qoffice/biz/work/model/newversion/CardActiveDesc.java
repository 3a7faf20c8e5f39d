/*
 * Plain data holder pairing a count with a date description string; values come from the
 * two-argument constructor or the setters, and nothing is checked or derived.
 */
package com.belrebex.qoffice.biz.work.model.newversion;

public class CardActiveDesc {

    private int count;

    private String dateDesc;

    public CardActiveDesc() {
    }

    public CardActiveDesc(int count, String dateDesc) {
        this.count = count;
        this.dateDesc = dateDesc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }
}
