/*
 * Shows the address passed to newInstance as a single email row. Since row skips empty values, a
 * null or empty address leaves the page blank.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import com.belrebex.uban.R;

/**
 * A mail contact known only by address.
 */
public class MailPersonDetailFragment extends InfoFragment {
    private String mail;

    public static MailPersonDetailFragment newInstance(String mail) {
        MailPersonDetailFragment fragment = new MailPersonDetailFragment();
        fragment.mail = mail;
        return fragment;
    }

    @Override
    protected void fill() {
        row(R.string.contacts_label_email, mail);
    }
}
