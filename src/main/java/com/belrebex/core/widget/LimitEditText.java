/*
 * Multi-line text input with a live "length/500" counter below it that switches to the caution
 * colour past 500 characters. Length is not enforced while typing. Callers validate through
 * isEmpty and isTooLong, which can also show toasts set by resource id.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.base.R;

public class LimitEditText extends LinearLayout {

    /**
     * Threshold for both the counter colour and isTooLong; longer input is still accepted by the
     * field.
     */
    private static final int MAX_LENGTH = 500;

    private final SmileEditText editText;
    private final TextView countTv;
    /**
     * String resource ids for the toasts; 0 means no toast is shown.
     */
    private int emptyHint;
    private int tooLongHint;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new SmileEditText(context, null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        editText.setBackground(null);
        countTv = new TextView(context);
        countTv.setGravity(Gravity.END);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(countTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Called once at construction so the counter shows "0/500" before any edit.
        updateCount();
    }

    private void updateCount() {
        int length = editText.length();
        countTv.setText(length + "/" + MAX_LENGTH);
        // Example: 501 characters shows "501/500" in the caution colour, while exactly 500 keeps
        // the normal colour.
        countTv.setTextColor(getResources().getColor(length > MAX_LENGTH ? R.color.c_caution : R.color.c_99));
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public void setContent(String content) {
        editText.setText(content);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setEmptyHint(int resId) {
        this.emptyHint = resId;
    }

    /**
     * Sets the resource used by isTooLong's toast.
     */
    public void setTolongHint(int resId) {
        this.tooLongHint = resId;
    }

    public boolean isEmpty(boolean showHint) {
        // Content made only of whitespace counts as empty.
        boolean empty = getContent().trim().isEmpty();
        if (empty && showHint && emptyHint != 0) {
            Toast.makeText(getContext(), emptyHint, Toast.LENGTH_SHORT).show();
        }
        return empty;
    }

    public boolean isTooLong(boolean showHint) {
        // Compares the untrimmed length, matching what the counter shows.
        boolean tooLong = getContent().length() > MAX_LENGTH;
        if (tooLong && showHint && tooLongHint != 0) {
            Toast.makeText(getContext(), tooLongHint, Toast.LENGTH_SHORT).show();
        }
        return tooLong;
    }

    /**
     * Alias of isTooLong.
     */
    public boolean isOverLength(boolean showHint) {
        return isTooLong(showHint);
    }
}
