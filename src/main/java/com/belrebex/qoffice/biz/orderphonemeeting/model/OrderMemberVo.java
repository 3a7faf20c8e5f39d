/*
 * An attendee whose identity, for equality and hashing, is its uid alone, with a display name that
 * falls back to the mobile number.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.model;

import android.text.TextUtils;

import java.io.Serializable;

/** An attendee of a scheduled phone meeting; one attendee is one uid. */
public class OrderMemberVo implements Serializable, Cloneable {
    private String uid;
    private String name;
    private String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDisplayName() {
        // TextUtils.isEmpty covers both null and "", so either case shows the mobile.
        return TextUtils.isEmpty(name) ? mobile : name;
    }

    @Override
    public OrderMemberVo clone() {
        try {
            // The fields are immutable strings, so the field-by-field copy shares nothing that can
            // change.
            return (OrderMemberVo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two members with the same uid are equal even if their names differ, and two with null
        // uids are equal too; hashCode matches this.
        return o instanceof OrderMemberVo && TextUtils.equals(uid, ((OrderMemberVo) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
