/*
 * Visibility setting made of a type plus optional department ids and user ids, passed between
 * components as a Parcelable. The two lists are transient, so Java serialization keeps only type.
 * The parcel writes all three fields in a fixed order that the Parcel constructor reads back.
 */
package com.belrebex.qoffice.biz.work.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisiableVo implements Parcelable, Serializable {
    private int type;
    /**
     * Transient, so both lists are null after Java deserialization.
     */
    private transient List<Long> deptIds;
    private transient List<String> uids;
    public static final int TYPE_USER = 1;
    public static final int TYPE_DEPT = 2;
    public static final int TYPE_USER_AND_DEPT = 3;
    public static final int TYPE_ORG = 4;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Long> getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(List<Long> deptIds) {
        this.deptIds = deptIds;
    }

    public List<String> getUids() {
        return uids;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }

    /**
     * True for types 1 to 3; false for TYPE_ORG and for the default 0.
     */
    public boolean partVisiable() {
        return type == TYPE_USER || type == TYPE_DEPT || type == TYPE_USER_AND_DEPT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // The write order of type, deptIds and uids must match the read order in the Parcel
        // constructor.
        dest.writeList(this.deptIds);
        dest.writeStringList(this.uids);
    }

    public VisiableVo() {
    }

    protected VisiableVo(Parcel in) {
        this.type = in.readInt();
        // deptIds is filled into a fresh list, so after unparcelling it is a list even when empty.
        this.deptIds = new ArrayList<Long>();
        in.readList(this.deptIds, Long.class.getClassLoader());
        this.uids = in.createStringArrayList();
    }

    public static final Creator<VisiableVo> CREATOR = new Creator<VisiableVo>() {
        @Override
        public VisiableVo createFromParcel(Parcel source) {
            return new VisiableVo(source);
        }

        @Override
        public VisiableVo[] newArray(int size) {
            return new VisiableVo[size];
        }
    };
}
