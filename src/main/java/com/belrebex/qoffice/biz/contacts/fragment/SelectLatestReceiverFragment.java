package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
        return stored();
    }

    private static List<UserVo> stored() {
        List<UserVo> list = PreferenceStore.getInstance().getObject(KEY, new TypeToken<List<UserVo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The people of a confirmed pick go first, each person once, ahead of those kept before.
     */
    public static void remember(List<UserVo> picked) {
        Set<UserVo> list = new LinkedHashSet<>(picked);
        list.addAll(stored());
        PreferenceStore.getInstance().putObject(KEY, new ArrayList<>(list));
    }
}
