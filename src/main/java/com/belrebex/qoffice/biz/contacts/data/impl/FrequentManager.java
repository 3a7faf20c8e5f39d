/*
 * Keeps the user's frequent contacts as an ordered set of uids in PreferenceStore and mirrors it
 * to the Contacts service. add and remove change the local set at once, post EventFrequentRefresh,
 * and send the whole comma-joined set to the server on the io scheduler; if that send fails, the
 * previous set is put back unless another change was saved since. syncFrequentContacts replaces
 * the local set with the server's, and getFrequentList fills in each uid's details from the local
 * user database.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventFrequentRefresh;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's frequent contacts: their uids are kept under "frequent_contacts" and on the server's
 * Contacts service (a change the server fails to store is undone); the list shows each with the name
 * and title known locally.
 */
public class FrequentManager {
    private static final String KEY = "frequent_contacts";

    /**
     * Deserialized again on each read, so every caller changes its own copy; LinkedHashSet keeps
     * the order in which uids were added.
     */
    private Set<String> uids() {
        Set<String> uids = PreferenceStore.getInstance().getObject(KEY, new TypeToken<LinkedHashSet<String>>() {
        }.getType());
        return uids == null ? new LinkedHashSet<>() : uids;
    }

    public List<FrequentUserVo> getFrequentList() {
        List<FrequentUserVo> list = new ArrayList<>();
        for (String uid : uids()) {
            FrequentUserVo vo = new FrequentUserVo();
            vo.uid = uid;
            // Each uid must be numeric, or parseLong throws; a uid unknown to the local database
            // is still listed, but with the uid alone.
            UserVo user = DatabaseManager.getInstance().getUserManager().getUserByUid(Long.parseLong(uid));
            if (user != null) {
                vo.name = user.name;
                vo.title = user.title;
                vo.mobile = user.mobile;
            }
            list.add(vo);
        }
        return list;
    }

    public boolean isFrequent(String uid) {
        return uids().contains(uid);
    }

    /**
     * Synchronized so two read-modify-write updates cannot lose each other; the rollback in save
     * locks the same monitor.
     */
    public synchronized void addFrequent(List<String> added) {
        Set<String> uids = uids();
        uids.addAll(added);
        save(uids);
    }

    public synchronized void removeFrequent(List<String> removed) {
        Set<String> uids = uids();
        uids.removeAll(removed);
        save(uids);
    }

    /**
     * The callback is called before the server has stored anything, and a later failure rolls back
     * without telling this caller.
     */
    public void addFrequentContacts(List<String> added, DataCallback<Void> callback) {
        addFrequent(added);
        callback.onDataReceived(null);
    }

    private void save(Set<String> uids) {
        // Still the old set: add and remove change a freshly deserialized copy, so storage has not
        // changed yet.
        Set<String> before = uids();
        PreferenceStore.getInstance().putObject(KEY, uids);
        EventBus.getDefault().post(new EventFrequentRefresh());
        Schedulers.io().scheduleDirect(() -> {
            try {
                // Sends the whole set in its stored order, not only the change.
                AaceCall.call("Contacts", "setFrequentContacts", String.join(",", uids));
            } catch (Exception e) {
                e.printStackTrace();
                // The server still holds the list from before: so does the phone, unless a later change came.
                synchronized (this) {
                    if (uids().equals(uids)) {
                        PreferenceStore.getInstance().putObject(KEY, before);
                    }
                }
                EventBus.getDefault().post(new EventFrequentRefresh());
            }
        });
    }

    /**
     * Takes the server's list when it has one.
     */
    public void syncFrequentContacts(boolean force) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                String joined = (String) AaceCall.call("Contacts", "getFrequentContacts");
                // A null reply leaves the local set as it is; force is not read.
                if (joined != null) {
                    Set<String> uids = new LinkedHashSet<>();
                    for (String uid : joined.split(",")) {
                        // Empty parts are dropped, so "5,,7" becomes {5, 7}.
                        if (!uid.isEmpty()) {
                            uids.add(uid);
                        }
                    }
                    synchronized (this) {
                        PreferenceStore.getInstance().putObject(KEY, uids);
                    }
                    EventBus.getDefault().post(new EventFrequentRefresh());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
