/*
 * Holds a bill string, a flow string and an app list; the setters keep the given list reference
 * and the getter returns it as is.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model;

import java.util.List;

public class ChinaMobileInfoVO {
    private String bill;
    private String flow;
    private List<AppInfoVo> appInfo;

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public List<AppInfoVo> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfoVo> appInfo) {
        this.appInfo = appInfo;
    }
}
