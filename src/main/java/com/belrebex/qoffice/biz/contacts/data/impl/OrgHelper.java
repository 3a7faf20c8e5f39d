/*
 * Caches the user's organization ids in memory, filling them on first read from the fallback
 * preference store, where they are kept as one comma-separated string. Updates write both the
 * cache and the store. All three methods lock on the single shared instance, so after a clear the
 * next getOrgIds parses the stored string again.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.core.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the organizations the user belongs to, kept comma-separated under "orgids".
 */
public class OrgHelper {
    private static final OrgHelper INSTANCE = new OrgHelper();
    /**
     * Null means not loaded yet; getOrgIds fills it on its first call and clear sets it back to
     * null.
     */
    private List<Long> orgIds;

    public static OrgHelper getInstance() {
        return INSTANCE;
    }

    public synchronized List<Long> getOrgIds() {
        if (orgIds == null) {
            orgIds = new ArrayList<>();
            String stored = PreferenceStore.getFallbackStore().getString("orgids", "");
            if (!TextUtils.isEmpty(stored)) {
                for (String id : stored.split(",")) {
                    // Long.valueOf throws NumberFormatException on any entry that isn't a plain
                    // number; for example "12,,34" splits into "12", "" and "34", and the empty
                    // middle entry throws.
                    orgIds.add(Long.valueOf(id));
                }
            }
        }
        // Returns the cached list itself, so every caller gets the same list object until the next
        // clear or update.
        return orgIds;
    }

    synchronized void clear() {
        orgIds = null;
    }

    public synchronized void updateOrgIds(List<Long> ids) {
        // The cache keeps its own copy, so later changes to the caller's list don't reach it; the
        // stored string is joined from the same ids, so [5, 9] becomes "5,9".
        orgIds = new ArrayList<>(ids);
        PreferenceStore.getFallbackStore().edit().putString("orgids", TextUtils.join(",", ids)).apply();
    }
}
