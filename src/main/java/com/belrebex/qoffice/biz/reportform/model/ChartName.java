package com.belrebex.qoffice.biz.reportform.model;

/**
 * A row label of a chart with the y offset of its bar.
 */
public class ChartName {
    private String name;
    private float top;

    public ChartName(String name, float top) {
        this.name = name;
        this.top = top;
    }

    public String getName() {
        return name;
    }

    public float getTop() {
        return top;
    }
}
