/*
 * Caches the marked users in memory after the first load from PreferenceStore, and writes the
 * whole map back after each change. The add and remove Completables do nothing until subscribed.
 */
package com.belrebex.qoffice.biz.main.especially;

import com.belrebex.core.util.PreferenceStore;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Completable;

/**
 * The contacts the user marks for special attention: uid to the name given when marking, kept in
 * order of marking under "especially_users".
 */
public class EspeciallyManager {

    private static final String KEY = "especially_users";

    /**
     * Null until load() runs. A LinkedHashMap keeps marking order, and re-marking a uid updates
     * its name without moving it.
     */
    private Map<String, String> especially;

    private Map<String, String> load() {
        if (especially == null) {
            especially = PreferenceStore.getInstance().getObject(KEY, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
            if (especially == null) {
                especially = new LinkedHashMap<>();
            }
        }
        return especially;
    }

    public boolean isEspecially(String uid) {
        return load().containsKey(uid);
    }

    public Map<String, String> getEspeciallyUsers() {
        // Returns the cached map itself, so a caller's edits change the cache.
        return load();
    }

    public Completable addSpecial(String uid, String remark) {
        return Completable.fromAction(() -> {
            load().put(uid, remark);
            // especially is non-null here because load() ran just before.
            PreferenceStore.getInstance().putObject(KEY, especially);
        });
    }

    public Completable removeSpecial(String uid) {
        return Completable.fromAction(() -> {
            load().remove(uid);
            PreferenceStore.getInstance().putObject(KEY, especially);
        });
    }
}
