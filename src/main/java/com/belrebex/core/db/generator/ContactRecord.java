/*
 * A plain holder for a contact's uid, name and phone as strings; each starts null and is read and
 * written only through its own getter and setter.
 */
package com.belrebex.core.db.generator;

public class ContactRecord {

    private String uid;
    private String name;
    private String phone;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
