package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A contact backed up to the cloud: its id, name, sort key and phone numbers.
 */
public class CloudContactVo implements Serializable {
    public long contactId;
    public String username;
    public String sortkey;
    public ArrayList<String> phonesary = new ArrayList<>();
}
