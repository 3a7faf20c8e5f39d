/*
 * A plain mutable bean of five fields with no constructor of its own, so a new instance starts
 * with uid 0, null strings and isActive false. It is not among the classes DaoMaster or DaoSession
 * register, so no DAO here stores it.
 */
package com.belrebex.core.db.generator;

public class DepartmentUser {

    private long uid;
    private String name;
    private String pinyin;
    private String phone;
    private boolean isActive;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the isActive field, which is false unless setIsActive was called.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
