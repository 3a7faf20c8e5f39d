/*
 * Lists a person's entries from several orgs in two passes over groups. The first pass takes each
 * list whose first entry has orgId. The second takes every other list, in the map's insertion
 * order. An org's list is judged by its first entry only, so empty lists fall to the second pass
 * and add nothing.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A colleague in several organizations: one section per org, the current org's first.
 */
public class MullFragment extends InfoFragment {
    private long orgId;
    private LinkedHashMap<String, List<UserVo>> groups;

    public static MullFragment newInstance(long orgId, LinkedHashMap<String, List<UserVo>> groups, boolean personFound) {
        MullFragment fragment = new MullFragment();
        fragment.orgId = orgId;
        fragment.groups = groups;
        return fragment;
    }

    @Override
    protected void fill() {
        for (List<UserVo> users : groups.values()) {
            if (!users.isEmpty() && users.get(0).orgId == orgId) {
                users(users);
            }
        }
        for (Map.Entry<String, List<UserVo>> entry : groups.entrySet()) {
            if (entry.getValue().isEmpty() || entry.getValue().get(0).orgId != orgId) {
                users(entry.getValue());
            }
        }
    }
}
