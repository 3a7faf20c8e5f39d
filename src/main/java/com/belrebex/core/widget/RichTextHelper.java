/*
 * Turns plain text in a TextView into tappable links with three regex passes over the original
 * text: web addresses, phone numbers and email addresses. Each match gets an underlined LinkSpan
 * on one SpannableString, which is set back on the view at the end. Tapping a web address opens it
 * in CommonWebViewActivity. A phone number opens a dial menu and an email address opens a
 * write-or-copy menu, both built on ListDialog.
 */
package com.belrebex.core.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.text.LinkMovementHelper;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.activity.detail.MailWriteActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本控件相关操作，单例模式
 *
 */
public class RichTextHelper {

    /**
     * Created on the first getInstance call and then reused, so every caller shares one helper
     * that keeps no per-call state.
     */
    private static RichTextHelper instance = null;

    public static RichTextHelper getInstance() {
        if (instance == null) {
            instance = new RichTextHelper();
        }
        return instance;
    }

    private RichTextHelper() {

    }

    /**
     * Reads the view's current text, so call this after the text is set. All three passes match
     * against that same input, so spans from different passes can overlap.
     */
    public void linkify(final Activity activity, TextView textView) {
        CharSequence input = textView.getText();
        String regex;
        SpannableString spannableString = new SpannableString(input);

        // ClickableSpan taps reach onClick only through a movement method on the view, so one is
        // installed here.
        textView.setMovementMethod(LinkMovementHelper.getInstance());

        // 解析url链接
        regex = "(((http|https)://|@)?)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%#_\\./-~-]*)?";
        // The pattern is an optional http or https scheme or an @, then either a dotted host
        // ending in 2 to 6 letters or a dotted IPv4 address, then optional ports and an optional
        // path.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            final String url = input.subSequence(matcher.start(), matcher.end()).toString();
            if (url.startsWith("@")) {
                continue;
            }
            spannableString.setSpan(new LinkSpan(url) {

                @Override
                public void onClick(View widget) {
                    CommonWebViewActivity.startActivity(activity, url);
                }

            }, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 解析手机号或家庭电话
        regex = "([^\\d]|^)(1\\d{10}|(\\(\\d{3,4}\\)|\\d{3,4}-)?\\d{7,8})(?=[^\\d]|$)";
        // Group 1 is a non-digit or the start, and the lookahead needs a non-digit or the end, so
        // numbers inside longer digit runs are not matched. For call 010-12345678, group 1 is the
        // space and group 2 is 010-12345678.
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(input);
        while (matcher.find()) {
            final String phone = matcher.group(2);
            if (phone.isEmpty()) continue;
            // The span starts at start(2), so the separator caught by group 1 stays outside the
            // link. The lookahead consumes nothing, so end() is the end of the number.
            spannableString.setSpan(new LinkSpan(phone) {

                @Override
                public void onClick(View widget) {
                    showCallMenu(activity, phone);
                }

            }, matcher.start(2), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 解析邮箱地址
        regex = "[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,5}";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(input);
        while (matcher.find()) {
            final String email = input.subSequence(matcher.start(), matcher.end()).toString();
            spannableString.setSpan(new LinkSpan(email) {

                @Override
                public void onClick(View widget) {
                    showMailMenu(activity, email);
                }

            }, matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Until the spanned copy replaces the view's text, none of the spans above are shown or
        // clickable.
        textView.setText(spannableString);
    }

    /**
     * Row 0 opens MailWriteActivity with the address and row 1 copies it and shows a toast. Any
     * other row only closes the dialog, which is dismissed after every click.
     */
    private void showMailMenu(final Activity activity, final String email) {
        final ListDialog dialog = new ListDialog(activity, email, activity.getResources().getStringArray(R.array.chat_mail_array));
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    MailWriteActivity.startActivity(activity, "", email);
                    break;
                case 1:
                    ClipboardUtils.copy(email);
                    ToastUtils.show(activity, activity.getString(R.string.copy_success));
                    break;
            }
            dialog.dismiss();
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Row 0 dials the number as shown and the last row adds it to contacts. Between them is one
     * row per prefix that appendIpNumbers puts into ipPrefixes, and each of those rows dials its prefix
     * followed by the number. For example, with two prefixes rows 1 and 2 dial with a prefix and
     * row 3 adds the contact. Only zero to three prefixes are mapped.
     */
    final void showCallMenu(final Activity activity, final String phone) {
        ArrayList<String> ipPrefixes = new ArrayList<>();
        String[] callItems = activity.getResources().getStringArray(R.array.chat_call_array);
        String callTitle = activity.getResources().getString(R.string.call_the_number);
        String[] menuItems = AppUtils.appendIpNumbers(callItems, callTitle, ipPrefixes, 1);
        final ListDialog dialog = new ListDialog(activity, menuItems);
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            // Row 0 is checked outside the size branches, so it dials the bare number whatever the
            // prefix count.
            if (position == 0) {
                AppUtils.dialNumber(activity, phone);
            }
            if (ipPrefixes.size() == 0) {
                if (position == 1) {
                    insertContact(activity, phone);
                }
            }

            if (ipPrefixes.size() == 1) {
                switch (position) {
                    case 1:
                        AppUtils.dialNumber(activity, ipPrefixes.get(0) + phone);
                        break;
                    case 2:
                        insertContact(activity, phone);
                        break;
                }
            }

            if (ipPrefixes.size() == 2) {
                switch (position) {
                    case 1:
                        AppUtils.dialNumber(activity, ipPrefixes.get(0) + phone);
                        break;
                    case 2:
                        AppUtils.dialNumber(activity, ipPrefixes.get(1) + phone);
                        break;
                    case 3:
                        insertContact(activity, phone);
                        break;
                }
            }

            if (ipPrefixes.size() == 3) {
                switch (position) {
                    case 1:
                        AppUtils.dialNumber(activity, ipPrefixes.get(0) + phone);
                        break;
                    case 2:
                        AppUtils.dialNumber(activity, ipPrefixes.get(1) + phone);
                        break;
                    case 3:
                        AppUtils.dialNumber(activity, ipPrefixes.get(2) + phone);
                        break;
                    case 4:
                        insertContact(activity, phone);
                        break;
                }
            }

            dialog.dismiss();
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Opens the system insert screen with the number prefilled through the PHONE extra. Each
     * setType replaces the type set before it, so the intent carries the raw_contact directory
     * type.
     */
    private void insertContact(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        activity.startActivity(intent);
    }

    class LinkSpan extends ClickableSpan{
        String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        /**
         * Skips the ClickableSpan default, which also applies the link color, so links keep the
         * surrounding text color and only gain an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View view) {

        }
    }

}
