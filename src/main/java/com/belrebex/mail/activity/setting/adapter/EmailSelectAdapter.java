/*
 * Lists mail addresses as single choices and maps between positions and addresses.
 */
package com.belrebex.mail.activity.setting.adapter;

import android.content.Context;

import java.util.List;

/**
 * Mail addresses with the chosen one ticked.
 */
public class EmailSelectAdapter extends SingleChoiceAdapter {
    private final List<String> emails;

    public EmailSelectAdapter(Context context, List<String> emails) {
        super(context, emails);
        this.emails = emails;
    }

    public String getEmail(int position) {
        return emails.get(position);
    }

    public void setSelectedEmail(String email) {
        // An address not in the list passes -1 to setSelected.
        setSelected(emails.indexOf(email));
    }
}
