package com.belrebex.qoffice.biz.bonus.model;

import java.io.Serializable;

/**
 * A data-traffic gift received in a chat: the sender, the org it comes from, its size, remark and
 * activation date.
 */
public class BonusDetailVo implements Serializable {
    public String uid;
    public String userName;
    public long orgId;
    public int count;
    public String content;
    public long date;

    public BonusDetailVo(String uid, String userName, long orgId, int count, String content, long date) {
        this.uid = uid;
        this.userName = userName;
        this.orgId = orgId;
        this.count = count;
        this.content = content;
        this.date = date;
    }
}
