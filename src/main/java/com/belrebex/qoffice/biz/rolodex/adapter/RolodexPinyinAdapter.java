package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.qoffice.biz.rolodex.util.RolodexViewHelper;

import java.util.List;

/**
 * The cards in the order of their names' pinyin (the list is sorted by RolodexIndexer), under a
 * header for each letter.
 */
public class RolodexPinyinAdapter extends RolodexBaseAdapter {

    private final List<CardEntity> cards;
    private final RolodexViewHelper viewHelper;

    public RolodexPinyinAdapter(Context context, List<CardEntity> cards, RolodexViewHelper viewHelper) {
        super(context, cards, true);
        this.cards = cards;
        this.viewHelper = viewHelper;
    }

    public CardEntity getCard(int position) {
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return viewHelper.getView(convertView, parent, cards.get(position), header(position), null, null);
    }
}
