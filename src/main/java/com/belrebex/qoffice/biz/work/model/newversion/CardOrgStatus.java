package com.belrebex.qoffice.biz.work.model.newversion;

import java.util.List;

public class CardOrgStatus {
    private int allCount;
    private int activeCount;
    private List<CardActiveDesc> activeDesc;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public List<CardActiveDesc> getActiveDesc() {
        return activeDesc;
    }

    public void setActiveDesc(List<CardActiveDesc> activeDesc) {
        this.activeDesc = activeDesc;
    }
}
