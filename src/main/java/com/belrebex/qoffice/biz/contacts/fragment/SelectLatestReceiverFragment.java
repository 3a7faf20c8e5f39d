package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The people picked last time, kept under "latest_receivers" when a pick is confirmed.
 */
public class SelectLatestReceiverFragment extends SelectListFragment {
    public static final String KEY = "latest_receivers";

    public static SelectLatestReceiverFragment newInstance() {
        return new SelectLatestReceiverFragment();
    }

    @Override
    protected List<UserVo> loadUsers() {
        List<UserVo> list = PreferenceStore.getInstance().getObject(KEY, new TypeToken<List<UserVo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
