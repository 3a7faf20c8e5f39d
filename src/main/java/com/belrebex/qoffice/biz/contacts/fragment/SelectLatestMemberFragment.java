/*
 * Shows a list of people handed in by the caller. The list is kept in a field for this instance
 * and in the arguments Bundle, so a fragment recreated by the platform can read it back in
 * loadUsers.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A given list of people, such as the receivers of the last message.
 */
public class SelectLatestMemberFragment extends SelectListFragment {
    private static final String ARG_LATEST = "latest";

    private ArrayList<UserVo> latest;

    public static SelectLatestMemberFragment newInstance(ArrayList<UserVo> latest) {
        SelectLatestMemberFragment fragment = new SelectLatestMemberFragment();
        fragment.latest = latest;
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LATEST, latest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<UserVo> loadUsers() {
        Bundle args = getArguments();
        // The field is used when set. After recreation it is null, and the parcelled list is taken
        // from the arguments. It stays null when the fragment was built with a null list.
        if (latest == null && args != null) {
            latest = args.getParcelableArrayList(ARG_LATEST);
        }
        return latest;
    }
}
