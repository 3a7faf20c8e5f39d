/*
 * shift is the single cipher: encodeSignCode adds, and decodeSignCode subtracts, for each digit
 * the matching digit of the meeting id. getSignQrCodeContent puts the encoded code into the link
 * that a QR code carries. getAddressMap turns member uids into mail addresses taken from the local
 * contacts, and the needSend checks compare a new invite with an old one. send builds the HTML
 * body and mails it on a new thread. showSignResult reports a sign-in with a toast and opens the
 * detail screen when an activity is current.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belrebex.component.ContextHolder;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppActivityManager;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.uban.AppUrls;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.mail.Account;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.fsck.k9.mail.Address;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Meeting sign-in codes (a QR code carries the code shifted digit by digit by the meeting id),
 * the last invite written, and the invite, update and cancel mails sent from the user's first
 * mail account.
 */
public class MeetSignCodeUtil {

    /**
     * Preference key under which saveToLocal stores the last invite object.
     */
    private static final String LAST_INVITE = "meet_invite_draft";

    /**
     * Returns code unchanged when code or meetingId is null or empty, or when code contains any
     * non-digit. Otherwise digit i moves by direction times the meeting id digit at i modulo the
     * id's length, wrapping within 0-9.
     */
    private static String shift(String meetingId, String code, int direction) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(meetingId)) {
            return code;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (!Character.isDigit(c)) {
                return code;
            }
            // Example with meetingId "123", code "9085" and direction 1: the keys are 1, 2, 3, 1,
            // giving the digits 0, 2, 1, 6, so "0216"; direction -1 turns "0216" back into "9085".
            int key = meetingId.charAt(i % meetingId.length()) - '0';
            // Adding 10 before % 10 keeps the value non-negative when direction is -1, because a
            // digit minus a key can drop to -9.
            result.append((char) ('0' + ((c - '0') + direction * key + 10) % 10));
        }
        return result.toString();
    }

    public static String encodeSignCode(String meetingId, String code) {
        return shift(meetingId, code, 1);
    }

    public static String decodeSignCode(String meetingId, String code) {
        return shift(meetingId, code, -1);
    }

    /**
     * The meeting id goes into the link in plain form and is also the key for the code, so a
     * reader can get the code back with decodeSignCode and that id.
     */
    public static String getSignQrCodeContent(long meetingId, String signCode) {
        return "https://" + AppUrls.siteHost + "/?cmd=meetsign&id=" + meetingId + "&code="
                + encodeSignCode(String.valueOf(meetingId), signCode);
    }

    public static void showSignResult(Long meetingId, Integer result, Long signTime) {
        Activity activity = AppActivityManager.getInstance().getCurrentActivity();
        // Falls back to the application context when no activity is current, so the toast still
        // shows; the detail screen opens only when there is an activity.
        Context context = activity != null ? activity : ContextHolder.getContext();
        ToastUtils.show(context, context.getString(com.belrebex.uban.R.string.meet_sign_success) + " " + TimeUtils.formatTime(signTime));
        if (activity != null) {
            MeetRemindDetailActivity.startActivity(activity, meetingId);
        }
    }

    public static void saveToLocal(MeetInviteVo invite) {
        PreferenceStore.getInstance().putObject(LAST_INVITE, invite);
    }

    /**
     * LinkedHashMap keeps the members' order. Members with no local contact or an empty email are
     * skipped, and a repeated uid keeps a single entry. A null list gives an empty map, and a uid
     * that is not a number throws NumberFormatException.
     */
    public static Map<Long, Address> getAddressMap(List<MeetInviteMemberVo> members) {
        Map<Long, Address> map = new LinkedHashMap<>();
        if (members == null) {
            return map;
        }
        for (MeetInviteMemberVo member : members) {
            long uid = Long.parseLong(member.getUid());
            UserVo user = DatabaseManager.getInstance().getContactManager().getUserByUid(uid);
            if (user != null && !TextUtils.isEmpty(user.email)) {
                map.put(uid, new Address(user.email, user.name));
            }
        }
        return map;
    }

    /**
     * Mail goes out if either the edited invite or the earlier one asked for it.
     */
    public static boolean needSendMail(MeetInviteVo invite, MeetInviteVo oldInvite) {
        return invite.isPushMail() || oldInvite.isPushMail();
    }

    public static boolean needSendUpdateMail(MeetInviteVo invite, MeetInviteVo oldInvite) {
        // TextUtils.equals treats two nulls as equal, so a null address or content on both sides
        // counts as unchanged; the begin and end times are compared with !=.
        return invite.getBeginTime() != oldInvite.getBeginTime() || invite.getEndTime() != oldInvite.getEndTime()
                || !TextUtils.equals(invite.getAddress(), oldInvite.getAddress())
                || !TextUtils.equals(invite.getContent(), oldInvite.getContent());
    }

    public static void sendInviteMail(Context context, MeetInviteVo invite, Address[] to) {
        send(context, context.getString(com.belrebex.uban.R.string.workbench_mail_invite), invite, to);
    }

    public static void sendUpdateMail(Context context, MeetInviteVo invite, Address[] to) {
        send(context, context.getString(com.belrebex.uban.R.string.workbench_mail_update), invite, to);
    }

    public static void sendCancelMail(Context context, MeetInviteVo invite, Address[] to) {
        send(context, context.getString(com.belrebex.uban.R.string.workbench_mail_cancel), invite, to);
    }

    private static void send(Context context, String subject, MeetInviteVo invite, Address[] to) {
        List<Account> accounts = MailManager.getInstance().getAccounts();
        // Does nothing when there is no mail account or the recipient array is empty.
        if (accounts == null || accounts.isEmpty() || to.length == 0) {
            return;
        }
        // Null content or address becomes an empty string, and both are HTML-escaped before they
        // go into the body template along with the formatted begin and end times.
        String html = context.getString(com.belrebex.uban.R.string.workbench_mail_body,
                TextUtils.htmlEncode(invite.getContent() == null ? "" : invite.getContent()),
                TimeUtils.formatTimestamp(invite.getBeginTime()), TimeUtils.formatTimestamp(invite.getEndTime()),
                TextUtils.htmlEncode(invite.getAddress() == null ? "" : invite.getAddress()));
        List<String> recipients = new ArrayList<>();
        for (Address address : to) {
            recipients.add(address.getAddress());
        }
        // The send runs on its own thread from the first account, with no cc list. The caller
        // never learns the result; any exception is only printed. The subject is the prefix
        // followed by the unescaped content.
        new Thread(() -> {
            try {
                AccountManager.getInstance().send(accounts.get(0), recipients, new ArrayList<>(), subject + invite.getContent(), html, java.util.Collections.emptyMap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
