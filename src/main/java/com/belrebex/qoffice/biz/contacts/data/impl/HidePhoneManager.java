package com.belrebex.qoffice.biz.contacts.data.impl;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The members whose mobile numbers their org hides (by department), rebuilt from the org settings
 * after each sync.
 */
public class HidePhoneManager {
    private final Set<String> uids = Collections.synchronizedSet(new HashSet<>());

    public void delAllHidePhoneUser() {
        uids.clear();
    }

    public void insertOrUpdateHidePhone(List<String> hidden) {
        uids.addAll(hidden);
    }

    public boolean isHidePhoneUser(String uid) {
        return uids.contains(uid);
    }
}
