/*
 * A mutable bean for a phone-search hit, with value equality over uid, name and phone.
 */
package com.belrebex.router.model;

import java.util.Objects;

/**
 * A person found by phone search. Two items with the same uid, name and phone are the same.
 */
public class SNSearchItem {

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SNSearchItem)) {
            return false;
        }
        SNSearchItem that = (SNSearchItem) o;
        // Objects.equals treats two nulls as equal, so two items with every field null are equal;
        // the instanceof check lets subclass instances match too.
        return Objects.equals(uid, that.uid) && Objects.equals(name, that.name) && Objects.equals(phone, that.phone);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, which keeps the two consistent for hash sets;
        // changing a field after an item is inserted changes its hash.
        return Objects.hash(uid, name, phone);
    }
}
