/*
 * Wraps each keyword match in its own colour span and sets the text back on the view.
 */
package com.belrebex.qoffice.biz.openaccount.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * Colours every occurrence of a keyword in a text view's text with the brand colour.
 */
public class TextHighlighter {

    public static void highlight(Context context, TextView textView, String keyword) {
        String text = textView.getText().toString();
        SpannableString span = new SpannableString(text);
        int color = context.getResources().getColor(R.color.c_brand);
        // An empty keyword starts at -1 so the loop never runs; otherwise indexOf with an empty
        // string would match at the same index forever. Searching resumes after each match, so
        // matches never overlap: "aaa" with "aa" colours only characters 0-2.
        for (int i = keyword.isEmpty() ? -1 : text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }
}
