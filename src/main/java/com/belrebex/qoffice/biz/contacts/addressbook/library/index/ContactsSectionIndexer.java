/*
 * Maps fast-scroll sections to list positions by comparing each item's section index with a fixed
 * array of section names. It also marks the first item of each run of equal indexes.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.index;

import android.widget.SectionIndexer;

import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;

import java.util.List;

/**
 * Sections are the distinct section indexes of the items, in list order; an item opens its
 * section when its section index differs from the one before it.
 */
public class ContactsSectionIndexer<T extends BaseContacts> implements SectionIndexer {
    private final List<T> data;
    private final String[] sections;

    public ContactsSectionIndexer(List<T> data, String[] sections) {
        this.data = data;
        this.sections = sections;
        // The data must already be grouped by section index. Indexes A, A, B, A mark items 1, 3
        // and 4 as first, so A would get two headers.
        String last = null;
        for (T item : data) {
            item.setIsFirstItem(last == null || !last.equals(item.getSectionIndex()));
            last = item.getSectionIndex();
        }
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        // Linear scan for the first item in the section. A section with no items gives -1, not the
        // next section's position.
        for (int i = 0; i < data.size(); i++) {
            if (sections[section].equals(data.get(i).getSectionIndex())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= data.size()) {
            return -1;
        }
        String index = data.get(position).getSectionIndex();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(index)) {
                return i;
            }
        }
        return -1;
    }
}
