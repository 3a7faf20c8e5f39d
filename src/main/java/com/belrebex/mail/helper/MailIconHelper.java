/*
 * Static helpers for the mail screens: the icon and kind of a folder from its name, the quoted
 * block put under a reply, and turning a failure into one of three error codes that showError maps
 * to a toast message.
 */
package com.belrebex.mail.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.model.QuotedMessage;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Address;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.mail.AuthenticationFailedException;

/**
 * Mail icons, folder kinds, reply quoting and the messages for mail errors.
 */
public class MailIconHelper {
    public static final int ERROR_AUTH = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_OTHER = 3;

    public static int getMailIcon(String email) {
        return R.drawable.ic_mail;
    }

    /**
     * 1 inbox, 2 any other folder, 3 sent, 4 drafts, 5 trash, 6 junk or outbox.
     */
    public static int getFolderType(String folderName) {
        // Lowercased with Locale.US so the match does not depend on the device language; null is
        // treated as empty and falls through to 2.
        String name = folderName == null ? "" : folderName.toLowerCase(Locale.US);
        // Only the exact name counts as the inbox. The later tests look for substrings and run in
        // order, so "Deleted Sent" is sent (3), not trash, and "INBOX/Spam" is junk (6).
        if (name.equals("inbox")) {
            return 1;
        } else if (name.contains("sent") || name.contains("已发送")) {
            return 3;
        } else if (name.contains("draft") || name.contains("草稿")) {
            return 4;
        } else if (name.contains("trash") || name.contains("deleted") || name.contains("已删除")) {
            return 5;
        } else if (name.contains("junk") || name.contains("spam") || name.contains("垃圾") || name.equals("outbox")) {
            return 6;
        }
        return 2;
    }

    /**
     * The original under a header line; PREFIX quotes it in a bordered block.
     */
    public static QuotedMessage buildReplyMessage(Context context, MailMessage message, String html, MailWriteActivity.QuoteStyle style) {
        Address[] from = message.getFrom();
        // Uses the display name when there is one, else the bare address; a message with no From
        // gives an empty sender.
        String sender = from.length == 0 ? "" : TextUtils.isEmpty(from[0].getPersonal()) ? from[0].getAddress() : from[0].getPersonal();
        String date = message.getSentDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(message.getSentDate());
        // Only the header is escaped. The body html goes in as it is, inside the blockquote for
        // PREFIX or after a line break otherwise.
        String header = Html.escapeHtml(date + " " + sender) + ":";
        String body = html == null ? "" : html;
        if (style == MailWriteActivity.QuoteStyle.PREFIX) {
            return new QuotedMessage("<br><br>" + header + "<blockquote style=\"margin:0 0 0 .8ex;border-left:1px #ccc solid;padding-left:1ex\">"
                    + body + "</blockquote>");
        }
        return new QuotedMessage("<br><br>" + header + "<br>" + body);
    }

    public static int fromThrowable(Throwable error) {
        // Walks the cause chain from the outer exception inward and returns at the first level
        // that matches. At each level authentication is tested before network errors, and anything
        // else ends as ERROR_OTHER; for example, a wrapper around UnknownHostException gives
        // ERROR_NETWORK.
        Throwable cause = error;
        while (cause != null) {
            if (cause instanceof AuthenticationFailedException) {
                return ERROR_AUTH;
            }
            if (cause instanceof UnknownHostException || cause instanceof SocketTimeoutException
                    || cause instanceof java.net.ConnectException) {
                return ERROR_NETWORK;
            }
            cause = cause.getCause();
        }
        return ERROR_OTHER;
    }

    public static void showError(Activity activity, int errorCode) {
        // Any code other than ERROR_AUTH or ERROR_NETWORK shows the settings error text.
        int message = errorCode == ERROR_AUTH ? R.string.mail_account_password_error
                : errorCode == ERROR_NETWORK ? R.string.mail_net_work_error : R.string.mail_setting_error;
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
