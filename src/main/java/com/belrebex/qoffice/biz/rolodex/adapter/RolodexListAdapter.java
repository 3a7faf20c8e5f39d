/*
 * Plain, unlettered adapter for picking cards. Each row is drawn with the first suggested word
 * found in the card's name highlighted. A tap passes the card and its id to the callback.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexSelectFragment;

import java.util.List;

/**
 * The cards to pick from as a plain list; a tap hands the card to the callback. Names holding one
 * of the suggested words are highlighted.
 */
public class RolodexListAdapter extends RolodexBaseAdapter {

    private final RolodexSelectFragment.SelectCallback action;
    private List<String> suggestions;

    public RolodexListAdapter(Context context, List<RolodexInfo> cards, RolodexSelectFragment.SelectCallback action) {
        super(context, cards, false);
        this.action = action;
    }

    public void setData(List<RolodexInfo> cards) {
        // The keyword is left as it is, and the adapter has no headers because it is not lettered.
        this.data = cards;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so new suggestions show only at the next redraw.
     */
    public void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RolodexInfo card = (RolodexInfo) data.get(position);
        View view = helper.getView(convertView, parent, card, null, null, suggestionIn(card.getName()));
        // Replaced on each call, so a recycled view acts on this row's card.
        view.setOnClickListener(v -> {
            if (action != null) {
                action.onClick(card, card.getCardId());
            }
        });
        return view;
    }

    /**
     * Returns the first word, in list order, that the name contains, or null. Null and empty words
     * are skipped, since an empty word is contained in every name.
     */
    private String suggestionIn(String name) {
        if (suggestions != null && name != null) {
            for (String word : suggestions) {
                if (word != null && !word.isEmpty() && name.contains(word)) {
                    return word;
                }
            }
        }
        return null;
    }
}
