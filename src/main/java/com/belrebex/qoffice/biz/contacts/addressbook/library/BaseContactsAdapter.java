/*
 * Base list adapter for contacts. It holds a list of BaseContacts subtypes, uses positions as item
 * ids, and forwards the section calls of a fast-scroll index to an optional SectionIndexer set
 * later. Subclasses supply the row views.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseContactsAdapter<T extends BaseContacts> extends BaseAdapter implements SectionIndexer {
    protected Context mContext;
    /**
     * The caller's list is kept by reference, so changes to it show up once the adapter is
     * notified. The one-argument constructor starts with an empty list.
     */
    protected List<T> mContactsData;
    private SectionIndexer sectionIndexer;

    public BaseContactsAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseContactsAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mContactsData = data;
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    @Override
    public int getCount() {
        return mContactsData == null ? 0 : mContactsData.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        // Without an indexer the adapter reports no sections and -1 for both lookups instead of
        // failing.
        return sectionIndexer == null ? new Object[0] : sectionIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionIndexer == null ? -1 : sectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndexer == null ? -1 : sectionIndexer.getSectionForPosition(position);
    }

    /**
     * This and configSectionView are empty hooks a subclass may override to fill an item row or a
     * section header.
     */
    protected void configItemView(BaseContacts contacts, View convertView, int position) {
    }

    protected void configSectionView(BaseContacts contacts, View convertView, int position) {
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
