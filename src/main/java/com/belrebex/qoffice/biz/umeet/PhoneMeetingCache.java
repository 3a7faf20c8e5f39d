/*
 * Stores phone-meeting state: most values are persisted in PreferenceStore under fixed string
 * keys, while the status event and the active flag live only in static fields and are lost when
 * the process ends. Member lists are stored as JSON through DensityUtil and read back with Gson
 * TypeTokens so that their generic types survive. The stored start time is read by
 * PhoneMeetingUtils.getCallElapsedTime, which parses it with Long.parseLong as epoch milliseconds.
 * A non-numeric start time would therefore throw there.
 */
package com.belrebex.qoffice.biz.umeet;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneMeetingCache {
    /**
     * Kept in memory only and never persisted; it stays null until setPhoneStatusEvent is called.
     */
    private static PhoneStatusVoEvent phoneStatusEvent;
    /**
     * Memory-only flag that is separate from the persisted phoneInProgress value; it starts as
     * false.
     */
    private static boolean phoneActive;

    public static void setPhoneSelectedOrg(String orgName) {
        PreferenceStore.getInstance().putString2("phoneSelectedOrg", orgName);
    }

    public static String getPhoneSelectedOrg() {
        return PreferenceStore.getInstance().getString("phoneSelectedOrg");
    }

    public static String getPhoneMeetId() {
        // Returns null when no meeting id has been stored.
        return PreferenceStore.getInstance().getString("phonemeetid", null);
    }

    public static void setPhoneMeetId(String phonemeetid) {
        PreferenceStore.getInstance().putString2("phonemeetid", phonemeetid);
    }

    public static String getPhoneStartTime() {
        return PreferenceStore.getInstance().getString("phoneStartTime", null);
    }

    /**
     * Must be a numeric string of epoch milliseconds, because getCallElapsedTime parses it as a
     * long.
     */
    public static void setPhoneStartTime(String phoneStartTime) {
        PreferenceStore.getInstance().putString2("phoneStartTime", phoneStartTime);
    }

    public static boolean isPhoneInProgress() {
        // Reads false when the flag has never been stored.
        return PreferenceStore.getInstance().getBoolean("phoneInProgress", false);
    }

    public static void setPhoneInProgress(boolean phoneInProgress) {
        PreferenceStore.getInstance().putBoolean2("phoneInProgress", phoneInProgress);
    }

    public static void setPhoneStatusEvent(PhoneStatusVoEvent phoneStatusEvent) {
        PhoneMeetingCache.phoneStatusEvent = phoneStatusEvent;
    }

    public static PhoneStatusVoEvent getPhoneStatusEvent() {
        return phoneStatusEvent;
    }

    public static void setPhoneActive(boolean phoneActive) {
        PhoneMeetingCache.phoneActive = phoneActive;
    }

    public static boolean isPhoneActive() {
        return phoneActive;
    }

    public static int getOrgLeftTime(long orgId) {
        // Stored per org, so org 42 uses the key "orgLeftTime_42". Returns -1 when nothing has
        // been stored for that org.
        return PreferenceStore.getInstance().getInt("orgLeftTime_" + orgId, -1);
    }

    public static void setOrgLeftTime(long orgId, int time) {
        PreferenceStore.getInstance().putInt2("orgLeftTime_" + orgId, time);
    }

    public static void saveGroupPhoneMembers(String meetingId, List<PhoneMemberVo> members) {
        // An empty id or empty member list writes nothing, so the previously stored entry stays in
        // place.
        if (StringUtils.isEmpty(meetingId)) {
            return;
        }
        if (CollectionUtils.isEmpty(members)) {
            return;
        }
        // Each save replaces the whole stored map with this single entry, so only the most
        // recently saved meeting's members can be read back.
        Map<String, List<PhoneMemberVo>> cache = new HashMap<>(1);
        cache.put(meetingId, members);
        String json = DensityUtil.toJson(cache);
        PreferenceStore.getInstance().putString2("groupPhoneMembers", json);
    }

    public static List<PhoneMemberVo> getGroupPhoneMembers(String meetingId) {
        if (StringUtils.isEmpty(meetingId)) {
            return Collections.emptyList();
        }
        String json = PreferenceStore.getInstance().getString("groupPhoneMembers");
        // The TypeToken lets Gson rebuild a Map of PhoneMemberVo lists instead of generic maps.
        Map<String, List<PhoneMemberVo>> cache = DensityUtil.fromJson(json, new TypeToken<Map<String, List<PhoneMemberVo>>>() {
        });
        // Yields null, not an empty list, when the stored map has no entry for meetingId.
        return cache != null ? cache.get(meetingId) : Collections.<PhoneMemberVo>emptyList();
    }

    public static void saveLatestMostContacts(List<PhoneMemberVo> members) {
        // A null or empty input is serialized as an empty list, so a later read returns an empty
        // list.
        List<PhoneMemberVo> temp = CollectionUtils.isEmpty(members) ? new ArrayList<>() : members;
        String json = DensityUtil.toJson(temp);
        PreferenceStore.getInstance().putString2("phoneLastestMostContacts", json);
    }

    public static List<PhoneMemberVo> getLatestMostContacts() {
        String json = PreferenceStore.getInstance().getString("phoneLastestMostContacts");
        List<PhoneMemberVo> members = DensityUtil.fromJson(json, new TypeToken<List<PhoneMemberVo>>() {
        });
        // A failed or missing parse becomes an immutable empty list, so callers must not add to
        // the result.
        return members != null ? members : Collections.<PhoneMemberVo>emptyList();
    }
}
