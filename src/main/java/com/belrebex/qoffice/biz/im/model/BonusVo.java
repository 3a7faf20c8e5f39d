/*
 * Read-only bonus payload: a detail id and a title, with getters only.
 */
package com.belrebex.qoffice.biz.im.model;

public class BonusVo {
    private long giveDetailId;
    private String title;

    public long getGiveDetailId() {
        return giveDetailId;
    }

    public String getTitle() {
        return title;
    }
}
