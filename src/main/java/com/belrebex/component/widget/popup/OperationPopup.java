package com.belrebex.component.widget.popup;

public class OperationPopup {

    protected boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }
}
