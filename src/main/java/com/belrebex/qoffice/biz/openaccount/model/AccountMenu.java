package com.belrebex.qoffice.biz.openaccount.model;

import java.io.Serializable;

/**
 * A service account's menu entry: actionType 1 opens actionContent as a web page, 3 sends it to
 * the account as a menu event.
 */
public class AccountMenu implements Serializable {
    private String name;
    private int actionType;
    private String actionContent;

    public String getName() {
        return name;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionContent() {
        return actionContent;
    }
}
