/*
 * Shows cards newest first with a header for each calendar day. The given list is sorted in place
 * by createTime, both on construction and on every notifyDataSetChanged. Headers compare each
 * row's yyyy-MM-dd string with the row above. The adapter is not lettered, so the base reports no
 * pinned header.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.qoffice.biz.rolodex.util.RolodexViewHelper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The cards newest first, under a header for each day they were entered.
 */
public class RolodexDateAdapter extends RolodexBaseAdapter {

    private final List<CardEntity> cards;
    private final RolodexViewHelper viewHelper;
    /**
     * Formats in the default time zone, so a card's day follows the device's clock setting.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public RolodexDateAdapter(Context context, List<CardEntity> cards, RolodexViewHelper viewHelper) {
        super(context, cards, false);
        this.cards = cards;
        this.viewHelper = viewHelper;
        sort();
    }

    private void sort() {
        // Comparing b to a gives descending order: times 100, 300, 200 become 300, 200, 100.
        Collections.sort(cards, (a, b) -> Long.compare(b.getCreateTime(), a.getCreateTime()));
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting first keeps the caller's list in order after it has been changed from outside.
        sort();
        super.notifyDataSetChanged();
    }

    public CardEntity getCard(int position) {
        // Returns null for a position outside the list instead of throwing.
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    private String day(int position) {
        return format.format(new Date(cards.get(position).getCreateTime()));
    }

    @Override
    protected String header(int position) {
        // Two cards entered on the same day share one header, shown above the first of them.
        return position == 0 || !day(position).equals(day(position - 1)) ? day(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return viewHelper.getView(convertView, parent, cards.get(position), header(position), null, null);
    }
}
