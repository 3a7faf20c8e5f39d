/*
 * Maps one flat pager position range onto consecutive sections of pages, one section per EmojType
 * in enum order, so a section's index in fragments is also its type's ordinal. The constructor
 * fills fragments with each section's first page, and those fragments report the page counts.
 * Every position lookup sums the counts again from section 0, so a changed count after
 * refreshCustomSmile shifts all later sections at the next call. getItem reuses the stored first
 * page and builds any later page on demand through create.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.qoffice.biz.im.adapter.EmojView.BaseEmojFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojBigSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojCustomFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;

import java.util.List;

/**
 * The face panel: every section (built-in smiles, custom stickers, six sticker packs) one page
 * after another in a single pager. fragments[i] is the first page of section i, and tells its page
 * count; a one-slot array shows the built-in smiles only.
 */
public class EmojAdapter extends FragmentStatePagerAdapter {

    /**
     * Declaration order matters, because section i uses values()[i]; the array of first pages can
     * therefore hold at most eight entries.
     */
    public enum EmojType {
        SMILE, CUSTOMSMILE, BIGSMILE, BIGSMILE2, BIGSMILE3, BIGSMILE4, BIGSMILE5, BIGSMILE6
    }

    /**
     * This is the caller's array itself, filled slot by slot in the constructor, so the caller
     * sees the same fragments.
     */
    private final BaseEmojFragment[] fragments;
    private final EmojSmileFragment.SmileListener smileListener;
    private final EmojBigSmileFragment.OnSmileSelectedListener bigSmileListener;
    private final EmojCustomFragment.OnCustomSmileListener customSmileListener;
    private final int height;
    private final List<CustomSmileEntity> customSmiles;
    /**
     * Type of the section being shown; it holds whatever setCurrentPage or setEmojType wrote last.
     */
    private EmojType emojType;

    public EmojAdapter(FragmentManager fm, EmojType emojType, BaseEmojFragment[] fragments,
                       EmojSmileFragment.SmileListener smileListener,
                       EmojBigSmileFragment.OnSmileSelectedListener bigSmileListener,
                       EmojCustomFragment.OnCustomSmileListener customSmileListener,
                       int height, List<CustomSmileEntity> customSmiles) {
        super(fm);
        this.emojType = emojType;
        this.fragments = fragments;
        this.smileListener = smileListener;
        this.bigSmileListener = bigSmileListener;
        this.customSmileListener = customSmileListener;
        this.height = height;
        this.customSmiles = customSmiles;
        // The fields above must be set before this loop, because create reads the listeners, the
        // height and the custom list.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = create(EmojType.values()[i], 0);
        }
    }

    private BaseEmojFragment create(EmojType type, int page) {
        switch (type) {
            case SMILE:
                return EmojSmileFragment.newInstance(page, height, smileListener);
            case CUSTOMSMILE:
                return EmojCustomFragment.newInstance(height, page, customSmiles, customSmileListener);
            default:
                return EmojBigSmileFragment.newInstance(type, page, bigSmileListener, height);
        }
    }

    /**
     * Walks a running sum of page counts. Example: smiles with 6 pages and custom with 2 pages;
     * positions 0 to 5 give 0, positions 6 and 7 give 1, and position 8 moves on to section 2. A
     * position past the total falls into the last section.
     */
    private int sectionAt(int position) {
        int start = 0;
        for (int i = 0; i < fragments.length; i++) {
            start += fragments[i].getPageCount();
            if (position < start) {
                return i;
            }
        }
        return fragments.length - 1;
    }

    /**
     * The custom sticker list changed: its section starts afresh.
     */
    public void refreshCustomSmile() {
        // A one-slot array has no custom section to replace.
        if (fragments.length > 1) {
            fragments[1] = create(EmojType.CUSTOMSMILE, 0);
        }
    }

    /**
     * Sums the counts of the sections before the given one, so section 0 starts at 0.
     */
    public int getFirstPageOf(int section) {
        int start = 0;
        for (int i = 0; i < section; i++) {
            start += fragments[i].getPageCount();
        }
        return start;
    }

    public int getPageStart(int position) {
        return getFirstPageOf(sectionAt(position));
    }

    public int getPageCountAt(int position) {
        return fragments[sectionAt(position)].getPageCount();
    }

    public void setCurrentPage(int position) {
        // Maps a position to its section's type by ordinal; with 6 smile pages, position 7 sets
        // CUSTOMSMILE.
        emojType = EmojType.values()[sectionAt(position)];
    }

    public EmojType getEmojType() {
        return emojType;
    }

    public void setEmojType(EmojType emojType) {
        this.emojType = emojType;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (BaseEmojFragment fragment : fragments) {
            count += fragment.getPageCount();
        }
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        int section = sectionAt(position);
        // Offset inside the section; with 6 smile pages, position 7 is custom page 1.
        int page = position - getPageStart(position);
        // Page 0 returns the stored fragment that reports the count, and each later page gets a
        // fresh fragment on every call.
        return page == 0 ? fragments[section] : create(EmojType.values()[section], page);
    }
}
