package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A given list of people, such as the receivers of the last message.
 */
public class SelectLatestMemberFragment extends SelectListFragment {
    private ArrayList<UserVo> latest;

    public static SelectLatestMemberFragment newInstance(ArrayList<UserVo> latest) {
        SelectLatestMemberFragment fragment = new SelectLatestMemberFragment();
        fragment.latest = latest;
        return fragment;
    }

    @Override
    protected List<UserVo> loadUsers() {
        return latest;
    }
}
