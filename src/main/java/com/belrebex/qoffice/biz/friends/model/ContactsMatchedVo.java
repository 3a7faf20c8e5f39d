package com.belrebex.qoffice.biz.friends.model;

import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.io.Serializable;

/**
 * A phone contact matched to a user account: type 1 means the user has logged in, 2 that the
 * user is already a friend-able colleague.
 */
public class ContactsMatchedVo extends BaseContacts implements Serializable, Comparable<ContactsMatchedVo> {
    private String uid;
    private String name;
    private String mobile;
    private String pinyin;
    private int type;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getType() {
        return type;
    }

    public Contacts toContacts() {
        return new Contacts(name, mobile);
    }

    @Override
    public int compareTo(ContactsMatchedVo o) {
        return getItemSortKey().compareTo(o.getItemSortKey());
    }
}
