/*
 * Lists the cloud contact's phone numbers, one mobile-labelled row each.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.uban.R;

/**
 * A contact from the cloud backup: each of their numbers.
 */
public class CloudContactFragment extends InfoFragment {
    private CloudContactVo contact;

    /**
     * The contact is stored on the field directly and read later by fill.
     */
    public static CloudContactFragment newInstance(CloudContactVo contact) {
        CloudContactFragment fragment = new CloudContactFragment();
        fragment.contact = contact;
        return fragment;
    }

    @Override
    protected void fill() {
        // Every number gets the same mobile label; an empty array adds no rows.
        for (String phone : contact.phonesary) {
            row(R.string.contacts_label_mobile, phone);
        }
    }
}
