package com.belrebex.qoffice.biz.visitor.model;

/**
 * The visit settings of the org as they concern me.
 */
public class VisitConf {
    private boolean isReceptionist;

    public boolean getIsReceptionist() {
        return isReceptionist;
    }

    public void setIsReceptionist(boolean isReceptionist) {
        this.isReceptionist = isReceptionist;
    }
}
