/*
 * Row model for a list that mixes shortcut groups and ad rows, where type tells which field is
 * set.
 */
package com.belrebex.qoffice.biz.work.model;

public class WorkListVo {

    private int type;
    private ShortcutGroup mShortcutGroup;
    private String ad;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_AD = 2;

    /**
     * Each constructor fills one field and sets the matching type, leaving the other field null.
     */
    public WorkListVo(ShortcutGroup mShortcutGroup) {
        this.mShortcutGroup = mShortcutGroup;
        this.type = TYPE_GROUP;
    }

    public WorkListVo(String ad) {
        this.ad = ad;
        this.type = TYPE_AD;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShortcutGroup getShortcutGroup() {
        return mShortcutGroup;
    }

    public void setShortcutGroup(ShortcutGroup mShortcutGroup) {
        this.mShortcutGroup = mShortcutGroup;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }
}
