package com.belrebex.core.common.jsbridge.model;

import android.text.TextUtils;

/**
 * A line of text with a description under it (a phone number and its service hours).
 */
public class TextVo {

    private String text;
    private String desc;

    public TextVo(String text, String desc) {
        this.text = text;
        this.desc = desc;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(desc) ? text : text + "\n" + desc;
    }
}
