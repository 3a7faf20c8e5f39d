package com.belrebex.mail.vo;

import com.belrebex.mail.Account;

import java.io.Serializable;

/**
 * One mail of the list the detail screen pages through with next and previous.
 */
public class SwitchBean implements Serializable {
    public Account mAccount;
    public String uid;
    public String folderName;

    public SwitchBean(Account account, String uid, String folderName) {
        this.mAccount = account;
        this.uid = uid;
        this.folderName = folderName;
    }
}
