/*
 * An EditText that refuses any typed or pasted text containing a surrogate or other-symbol
 * character.
 */
package com.belrebex.component.widget.textview;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

public class NoneEmojiEditText extends EditText {

    private static final InputFilter NO_EMOJI = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            // Surrogates cover every character outside the basic plane, which includes many emoji.
            // A single such character rejects the whole insertion, so pasting "hi" followed by an
            // emoji inserts nothing.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        // Per the InputFilter contract, null accepts the source unchanged and the empty string
        // drops it.
        return null;
    };

    public NoneEmojiEditText(Context context) {
        super(context);
        setFilters(new InputFilter[]{NO_EMOJI});
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] current = getFilters();
        // Appending keeps filters already set from XML attributes, such as a length limit, in
        // place.
        InputFilter[] filters = Arrays.copyOf(current, current.length + 1);
        filters[current.length] = NO_EMOJI;
        setFilters(filters);
    }
}
