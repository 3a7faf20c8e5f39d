package com.belrebex.qoffice.biz.contacts.model;

/**
 * The contacts display settings kept under the "contactsSetting" preference: sort 1 orders
 * members by name, displayAdvance 0 hides the extra rows of the org tree.
 */
public class ContactsSettingVO {
    private int sort;
    private int displayAdvance = 1;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getDisplayAdvance() {
        return displayAdvance;
    }

    public void setDisplayAdvance(int displayAdvance) {
        this.displayAdvance = displayAdvance;
    }
}
