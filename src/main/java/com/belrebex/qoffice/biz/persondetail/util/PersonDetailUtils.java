/*
 * Chooses which per-org entry list of a person to show. Hands a person to other screens: as a text
 * card to the chat picker, as a prefilled insert in the system contacts app, or to the
 * frequent-contacts service. Sharing goes through shareCardInfo and saving through insertIntent.
 */
package com.belrebex.qoffice.biz.persondetail.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the profile page does with a person: pick the entry to show from the per-org groups, send
 * it as a card into a chat, save it to the phone book, mark it frequent.
 */
public class PersonDetailUtils {

    public static String normalize(String text) {
        return text == null ? null : text.trim();
    }

    /**
     * The entries of the current org if the person is in it, else of the first org.
     */
    public static List<UserVo> pickUsers(Map<String, List<UserVo>> groups) {
        // A null or empty map gives null, which pickUser also turns into null.
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
        // A list counts as the current org's by its first entry; empty lists never match.
        for (List<UserVo> users : groups.values()) {
            if (!users.isEmpty() && users.get(0).orgId == currentOrgId) {
                return users;
            }
        }
        // Without a current-org match, the map's first list by iteration order is returned, and
        // that list may itself be empty.
        return groups.values().iterator().next();
    }

    public static UserVo pickUser(Map<String, List<UserVo>> groups) {
        List<UserVo> users = pickUsers(groups);
        return users == null || users.isEmpty() ? null : users.get(0);
    }

    public static void shareUsers(Activity activity, List<UserVo> users) {
        // users must hold at least one entry. Name, org, title and contact fields come from the
        // first entry. Departments of every entry are joined by commas, skipping empty ones:
        // Sales, an empty name and Support give "Sales,Support".
        UserVo user = users.get(0);
        StringBuilder departs = new StringBuilder();
        for (UserVo u : users) {
            if (!TextUtils.isEmpty(u.departName)) {
                departs.append(departs.length() == 0 ? "" : ",").append(u.departName);
            }
        }
        shareCardInfo(activity, user.name, user.orgName, departs.toString(), user.title, user.mobile, user.workPhone, user.shortNum, user.email);
    }

    public static void shareCard(Activity activity, CloudContactVo contact) {
        // Only the name and the phones, joined by commas, end up in the card; the other fields are
        // empty and so left out.
        shareCardInfo(activity, contact.username, "", "", "", TextUtils.join(",", contact.phonesary), "", "", "");
    }

    /**
     * Sends the card as a text message: one "label: value" line per non-empty field.
     */
    public static void shareCardInfo(Activity activity, String name, String orgName, String depart, String title,
                                     String mobile, String workPhone, String shortNum, String mail) {
        // A null name starts the text empty. Each non-empty field follows on a new line as the
        // value alone, in the order org, department, title, mobile, work phone, short number,
        // mail.
        StringBuilder text = new StringBuilder(name == null ? "" : name);
        String[] values = {orgName, depart, title, mobile, workPhone, shortNum, mail};
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                text.append('\n').append(value);
            }
        }
        ForwardMessageVo message = new ForwardMessageVo();
        message.setType(1);
        message.setContent(text.toString());
        SelectChatActivity.startActivity(activity, message);
    }

    public static void saveUsers(Activity activity, List<UserVo> users) {
        // users must hold at least one entry. Only the first is saved, with its org as company and
        // its title as job title.
        UserVo user = users.get(0);
        Intent intent = insertIntent(user.name, user.mobile, user.email);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, user.orgName);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, user.title);
        activity.startActivity(intent);
    }

    public static void saveCardInfo(Activity activity, String name, String phone, String mail) {
        activity.startActivity(insertIntent(name, phone, mail));
    }

    private static Intent insertIntent(String name, String phone, String mail) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        // The raw-contact content type lets the contacts app open its insert screen with name,
        // phone and mail filled in.
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mail);
        return intent;
    }

    /**
     * remove true takes the person out of the frequent contacts, false adds them.
     */
    public static void setFrequent(Context context, boolean remove, String uid) {
        // The service takes a list of uids, so the single uid is wrapped in one.
        List<String> uids = new ArrayList<>();
        uids.add(uid);
        if (remove) {
            AppContext.getInstance().getFrequentService().removeFrequent(uids);
        } else {
            AppContext.getInstance().getFrequentService().addFrequent(uids);
        }
    }
}
