/*
 * Adapter for choosing cards in the picker. It is lettered, so headers show unless a search
 * keyword is set. In multi mode it keeps a set of picked card ids that drives each row's tick. A
 * tap toggles that tick and then calls the callback. Without a keyword, the first suggested word
 * found in a name is highlighted.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexSelectFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cards to pick from under letter headers; a tap hands the card to the callback, and when
 * several may be picked the row is also ticked. A search result is shown without headers, with
 * the keyword highlighted.
 */
public class RolodexContactAdapter extends RolodexBaseAdapter {

    private final RolodexSelectFragment.SelectCallback action;
    private final boolean single;
    /**
     * Keyed by card id rather than position, so ticks survive setData and setSearchResult.
     */
    private final Set<String> picked = new HashSet<>();
    /**
     * Consulted only while no search keyword is set.
     */
    private List<String> suggestions;

    public RolodexContactAdapter(Context context, List<RolodexInfo> cards, RolodexSelectFragment.SelectCallback action, boolean single) {
        super(context, cards, true);
        this.action = action;
        this.single = single;
    }

    public void setData(List<RolodexInfo> cards) {
        this.data = cards;
        this.keyword = null;
        notifyDataSetChanged();
    }

    public void setSearchResult(List<RolodexInfo> result, String keyword) {
        this.data = result;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    protected Boolean checked(int position) {
        // In single mode this returns null, so no check box state is shown.
        return single ? null : picked.contains(((RolodexInfo) data.get(position)).getCardId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RolodexInfo card = (RolodexInfo) data.get(position);
        String highlight = keyword;
        // The keyword wins. Otherwise the first suggestion in list order that the name contains is
        // used: suggestions ["Wang", "Li"] with name "Li Wang" highlight "Wang". Null and empty
        // words are skipped, because an empty word is contained in every name.
        if (highlight == null && suggestions != null && card.getName() != null) {
            for (String word : suggestions) {
                if (word != null && !word.isEmpty() && card.getName().contains(word)) {
                    highlight = word;
                    break;
                }
            }
        }
        View view = helper.getView(convertView, parent, card, header(position), checked(position), highlight);
        // The listener is replaced on every call, because a recycled view would otherwise still
        // act on its previous row's card.
        view.setOnClickListener(v -> {
            // remove returns false when the id was not picked, so the id is then added. This
            // toggles the pick, and only in multi mode.
            if (!single && !picked.remove(card.getCardId())) {
                picked.add(card.getCardId());
            }
            // The list is redrawn so the tick change shows before the callback runs.
            notifyDataSetChanged();
            if (action != null) {
                action.onClick(card, card.getCardId());
            }
        });
        return view;
    }
}
