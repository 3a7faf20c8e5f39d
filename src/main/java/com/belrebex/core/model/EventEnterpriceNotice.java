package com.belrebex.core.model;

/**
 * A notice from the company: shown as a dialog whose confirm runs the action.
 */
public class EventEnterpriceNotice {

    public String title;
    public String content;
    public String action;
}
