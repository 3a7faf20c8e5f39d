/*
 * An EditText that keeps its text grouped with spaces after the third and seventh characters, so
 * 13812345678 shows as 138 1234 5678; getPhoneNumber returns the text without the spaces. One
 * internal watcher does the formatting, shows an optional clear view when there is text, and
 * forwards events to one optional client watcher.
 */
package com.belrebex.component.widget.textview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class PhoneEditText extends EditText {

    private View clearView;
    private TextWatcher textWatcher;
    /**
     * True only while the internal watcher rewrites the text, so the nested change events this
     * triggers are ignored and not forwarded.
     */
    private boolean formatting;

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null && !formatting) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null && !formatting) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Only spaces are stripped. Any other typed character stays and counts toward the
                // grouping positions.
                String digits = s.toString().replace(" ", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        formatted.append(' ');
                    }
                    formatted.append(digits.charAt(i));
                }
                // Replacing only on a difference leaves already-grouped text alone. The flag wraps
                // replace because replace fires this watcher again.
                if (!formatted.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
                if (clearView != null) {
                    clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                }
                // The client's afterTextChanged runs once per user edit, after formatting, so it
                // sees the grouped text.
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
    }

    public String getPhoneNumber() {
        return getText().toString().replace(" ", "");
    }

    public void setClearView(View clearView) {
        this.clearView = clearView;
        // The view must not be null, because its visibility is set at once to match the current
        // text.
        clearView.setVisibility(length() > 0 ? VISIBLE : GONE);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
