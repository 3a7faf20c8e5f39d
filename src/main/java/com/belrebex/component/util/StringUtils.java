package com.belrebex.component.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.Collator;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static int compare(String a, String b) {
        return Collator.getInstance(Locale.CHINA).compare(a == null ? "" : a, b == null ? "" : b);
    }

    public static String getNameInitial(String name) {
        if (isBlank(name)) {
            return "";
        }
        name = name.trim();
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }

    public static SpannableString buildTwoColorText(String text, int headLength, int headColor, int tailColor) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(headColor), 0, headLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(tailColor), headLength, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString colorText(String text, int headLength, int headColor, int tailColor) {
        return buildTwoColorText(text, headLength, headColor, tailColor);
    }

    public static SpannableString formatColorText(String text, int headLength, int headColor, int tailColor) {
        return buildTwoColorText(text, headLength, headColor, tailColor);
    }

    public static SpannableString getColorText(String text, int headLength, int headColor, int tailColor) {
        return buildTwoColorText(text, headLength, headColor, tailColor);
    }
}
