/*
 * Shows the phone given to newInstance as a single mobile row, kept in a field until fill runs. A
 * null or empty phone leaves the page blank.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import com.belrebex.uban.R;

/**
 * A friend who is not a colleague: their number.
 */
public class NotColleagueIsFriendsFragment extends InfoFragment {
    private String phone;

    public static NotColleagueIsFriendsFragment newInstance(String phone, String uid) {
        NotColleagueIsFriendsFragment fragment = new NotColleagueIsFriendsFragment();
        fragment.phone = phone;
        return fragment;
    }

    @Override
    protected void fill() {
        row(R.string.contacts_label_mobile, phone);
    }
}
