package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.qoffice.biz.workbench.model.MemberAble;

/**
 * A user kept in the search history; two entries are equal when their uids are.
 */
public class SimpleUserVO implements MemberAble {
    private String uid;
    private String name;

    public SimpleUserVO(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleUserVO && uid != null && uid.equals(((SimpleUserVO) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
