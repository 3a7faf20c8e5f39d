/*
 * A member identified by uid and name. Equality, hash and ordering all use the uid alone, so two
 * instances with the same uid and different names count as equal and sort side by side.
 */
package com.belrebex.qoffice.biz.workbench.model;

import android.text.TextUtils;
import java.io.Serializable;

public class MemberVo implements MemberAble, Serializable, Comparable<MemberVo> {

    private String uid;
    private String name;

    public MemberVo() {
    }

    public MemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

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


    @Override
    public int compareTo(MemberVo other) {
        // String.valueOf turns a null uid into the text "null", so null uids compare as that text
        // instead of throwing.
        return String.valueOf(uid).compareTo(String.valueOf(other.uid));
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals also treats two null uids as equal.
        return o instanceof MemberVo && TextUtils.equals(uid, ((MemberVo) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
