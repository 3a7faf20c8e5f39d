package com.belrebex.qoffice.biz.persondetail.fragment;

import com.belrebex.uban.R;

/**
 * A stranger (neither colleague nor friend): the number they were found by, if any.
 */
public class NotColleagueNotFriendsFragment extends InfoFragment {
    private String phone;

    public static NotColleagueNotFriendsFragment newInstance(String uid, String phone) {
        NotColleagueNotFriendsFragment fragment = new NotColleagueNotFriendsFragment();
        fragment.phone = phone;
        return fragment;
    }

    @Override
    protected void fill() {
        row(R.string.contacts_label_mobile, phone);
    }
}
