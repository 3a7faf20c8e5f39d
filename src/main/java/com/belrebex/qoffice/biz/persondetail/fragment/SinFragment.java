/*
 * Passes its list straight to users when the view is built. Org and contact rows come from the
 * first entry, and each entry adds its department and title. A null or empty list shows nothing.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * A colleague in one organization: their entries (one per department).
 */
public class SinFragment extends InfoFragment {
    private List<UserVo> users;

    public static SinFragment newInstance(List<UserVo> users, boolean personFound, boolean showOrg) {
        SinFragment fragment = new SinFragment();
        fragment.users = users;
        return fragment;
    }

    @Override
    protected void fill() {
        users(users);
    }
}
