/*
 * A user on a task, identified by uid alone. equals and hashCode ignore name, so two objects with
 * the same uid match in lists and sets.
 */
package com.belrebex.qoffice.biz.task.model;

import android.text.TextUtils;

import java.io.Serializable;

public class TaskUserVO implements Serializable {

    private String uid;
    private String name;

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
    public boolean equals(Object o) {
        // TextUtils.equals treats two null uids as equal. hashCode returns 0 for a null uid to
        // agree with this.
        return o instanceof TaskUserVO && TextUtils.equals(uid, ((TaskUserVO) o).uid);
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
