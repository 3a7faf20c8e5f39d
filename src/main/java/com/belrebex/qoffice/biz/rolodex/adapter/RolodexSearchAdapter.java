/*
 * Plain list of cards in which rows can be selected. Selection is held as row positions and shown
 * through the base adapter's checked state. Every change redraws the list.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;

import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.db.generator.RolodexInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A plain list of cards (CardEntity or RolodexInfo) with a check box on each row, for choosing
 * several cards at once.
 */
public class RolodexSearchAdapter extends RolodexBaseAdapter {

    /**
     * Holds row positions, not cards, so the set only makes sense for the current list order.
     */
    private final Set<Integer> selected = new HashSet<>();

    public RolodexSearchAdapter(Context context, List<?> cards) {
        super(context, cards, false);
    }

    @Override
    protected Boolean checked(int position) {
        return selected.contains(position);
    }

    public void toggleSelect(int position) {
        // remove returns false when the row was not selected, so the row is then added: a toggle.
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Adds positions 0 to getCount() minus 1. With three rows, that is 0, 1 and 2.
        for (int i = 0; i < getCount(); i++) {
            selected.add(i);
        }
        notifyDataSetChanged();
    }

    public void resetSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public List<CardEntity> getSelectedCards() {
        List<CardEntity> cards = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (selected.contains(i)) {
                // Casts to CardEntity, so this needs a list of CardEntity, just as getRolodex
                // needs RolodexInfo. The other kind throws ClassCastException.
                cards.add((CardEntity) data.get(i));
            }
        }
        return cards;
    }

    public RolodexInfo getRolodex(int position) {
        return (RolodexInfo) data.get(position);
    }
}
