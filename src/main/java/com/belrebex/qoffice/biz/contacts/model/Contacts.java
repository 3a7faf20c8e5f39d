/*
 * One address-book entry reduced to name, phone number and an optional email. It builds on
 * BaseContacts, so search can record on it how and where a key matched. equals and hashCode cover
 * all three fields null-safely, so identical entries collapse in hash sets and maps.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;

import java.io.Serializable;

/**
 * One number (or, for the EMAIL loader, one address) of a phone address-book entry.
 */
public class Contacts extends BaseContacts implements Serializable {
    private String name;
    private String phoneNumber;
    private String email;

    public Contacts(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Contacts)) {
            return false;
        }
        Contacts c = (Contacts) o;
        // All three fields must match, with two nulls counting as equal. Email stays null unless
        // setEmail is called.
        return eq(name, c.name) && eq(phoneNumber, c.phoneNumber) && eq(email, c.email);
    }

    @Override
    public int hashCode() {
        // Joins the fields with '|' so equal objects give the same string (a null becomes the text
        // "null"). Because the setters change these fields, an entry changed while inside a hash
        // set or map is no longer found there.
        return (name + "|" + phoneNumber + "|" + email).hashCode();
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
