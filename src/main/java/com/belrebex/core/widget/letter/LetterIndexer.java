/*
 * Takes each item's letter from a public field named pinyin, read through reflection, and uses its
 * first character in upper case. A missing field, an empty value or a first character outside A–Z
 * gives "#".
 */
package com.belrebex.core.widget.letter;

import android.text.TextUtils;

import java.util.List;

public class LetterIndexer extends LetterIndex<Object> {

    @SuppressWarnings("unchecked")
    public LetterIndexer(List<?> list) {
        super((List<Object>) list);
    }

    @Override
    protected String getFirstName(int position) {
        Object item = mContactList.get(position);
        String pinyin;
        try {
            // A pinyin field of a non-String type throws ClassCastException, which is not caught
            // here.
            pinyin = (String) item.getClass().getField("pinyin").get(item);
        } catch (ReflectiveOperationException e) {
            pinyin = null;
        }
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * Rebuilds the sections after the list contents change; it does not sort again.
     */
    public void updateIndexer() {
        buildIndex();
    }
}
