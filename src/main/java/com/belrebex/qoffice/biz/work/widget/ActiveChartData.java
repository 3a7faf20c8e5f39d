package com.belrebex.qoffice.biz.work.widget;

public class ActiveChartData {
    private String dateDesc;
    private int count;

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return dateDesc;
    }

    public int getValue() {
        return count;
    }
}
