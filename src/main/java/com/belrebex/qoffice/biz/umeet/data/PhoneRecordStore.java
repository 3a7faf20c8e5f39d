/*
 * Keeps the signed-in user's call history as one JSON list in preferences, under the key prefix
 * plus the user's uid, so each account has its own list. Every change reads the whole list, edits
 * it and writes it back while holding a lock on the class, so two stores cannot overwrite each
 * other's changes. createRecord merges a call into a matching record (same type, same set of
 * phones) or adds it, then posts UmeetHistoryTagEvent. Nothing runs until the returned Completable
 * or Observable is subscribed.
 */
package com.belrebex.qoffice.biz.umeet.data;

import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The user's call records, kept in the preferences. A new call with the same people and of the
 * same type as a kept record counts on that record (count, time) instead of adding one.
 */
public class PhoneRecordStore {

    private static final String KEY = "phoneRecords_";

    public Completable createRecord(PhoneRecordVo record) {
        return Completable.fromAction(() -> {
            // The class is the lock, as the history screen keeps its own store beside the app's.
            synchronized (PhoneRecordStore.class) {
                List<PhoneRecordVo> records = read();
                long now = AccountManager.getInstance().getServerTime();
                PhoneRecordVo same = null;
                for (PhoneRecordVo kept : records) {
                    // Phones are compared as sorted, comma-joined text, so member order does not
                    // matter; the loop has no break, so if several records match, the last one
                    // wins.
                    if (kept.type == record.type && phones(kept).equals(phones(record))) {
                        same = kept;
                    }
                }
                if (same != null) {
                    same.count++;
                    same.time = now;
                    same.unread = record.unread;
                } else {
                    // The server time also serves as the id, and deleteRecords relies on that id,
                    // since PhoneRecordVo equality compares ids alone.
                    record.id = now;
                    record.time = now;
                    record.count = 1;
                    records.add(record);
                }
                write(records);
            }
            // Posted after the lock is released, on every create, whether the record was merged or
            // added.
            EventBus.getDefault().post(new UmeetHistoryTagEvent());
        });
    }

    public Observable<List<PhoneRecordVo>> getAllRecords() {
        return Observable.fromCallable(this::read);
    }

    public Completable deleteRecords(Collection<PhoneRecordVo> deleted) {
        return Completable.fromAction(() -> {
            synchronized (PhoneRecordStore.class) {
                List<PhoneRecordVo> records = read();
                // removeAll matches through PhoneRecordVo.equals, that is by id, so passed-in
                // copies with the same id still remove the kept records.
                records.removeAll(deleted);
                write(records);
            }
        });
    }

    public Completable deleteAllRecords() {
        return Completable.fromAction(() -> {
            synchronized (PhoneRecordStore.class) {
                write(new ArrayList<>());
            }
        });
    }

    private List<PhoneRecordVo> read() {
        List<PhoneRecordVo> records = DensityUtil.fromJson(PreferenceStore.getInstance().getString(KEY + AccountManager.getInstance().getUid()),
                new TypeToken<List<PhoneRecordVo>>() {
                });
        // A null parse result becomes an empty list, so callers can always add to it and write it
        // back.
        return records != null ? records : new ArrayList<>();
    }

    private void write(List<PhoneRecordVo> records) {
        PreferenceStore.getInstance().putString2(KEY + AccountManager.getInstance().getUid(), DensityUtil.toJson(records));
    }

    private static String phones(PhoneRecordVo record) {
        List<String> phones = new ArrayList<>();
        if (record.getUmeetMembers() != null) {
            for (PhoneMemberVo member : record.getUmeetMembers()) {
                phones.add(String.valueOf(member.getPhone()));
            }
        }
        Collections.sort(phones);
        // Example: members with phones 139 and 138 give "138,139"; a record with no member list
        // gives an empty string, and a null phone becomes the text "null".
        return TextUtils.join(",", phones);
    }
}
