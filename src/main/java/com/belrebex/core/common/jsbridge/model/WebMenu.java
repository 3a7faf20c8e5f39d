package com.belrebex.core.common.jsbridge.model;

/**
 * An entry of the right-side menu a web page asks for: its name, and the action run on a tap (a url,
 * a native:// call or a script).
 */
public class WebMenu {

    private String name;
    private String action;
    private int unreadCount;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
