/*
 * Builds one list row for a card given as either a CardEntity or a RolodexInfo. The static
 * accessors pick the field by runtime type. getView reuses or inflates the row, then sets every
 * child's visibility and text on each call, so a recycled row never keeps the previous card's
 * header, check state or lines.
 */
package com.belrebex.qoffice.biz.rolodex.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.core.util.AppUtils;
import com.belrebex.uban.R;

/**
 * Makes and fills the row of a card (CardEntity or RolodexInfo) in the card lists: an optional
 * section header, an optional check box, the name, company and first phone.
 */
public class RolodexViewHelper {

    private final LayoutInflater inflater;

    public RolodexViewHelper(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Anything that is not a CardEntity is cast to RolodexInfo, so callers must pass one of these
     * two types.
     */
    public static String nameOf(Object card) {
        return card instanceof CardEntity ? ((CardEntity) card).getName() : ((RolodexInfo) card).getName();
    }

    public static String cardIdOf(Object card) {
        return card instanceof CardEntity ? ((CardEntity) card).getCardId() : ((RolodexInfo) card).getCardId();
    }

    public static String contentOf(Object card) {
        return card instanceof CardEntity ? ((CardEntity) card).getContent() : ((RolodexInfo) card).getContent();
    }

    /** checked null hides the check box; keyword, when given, is highlighted in the name. */
    public View getView(View convertView, ViewGroup parent, Object card, String header, Boolean checked, String keyword) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.rolodex_item, parent, false);
        TextView headerView = (TextView) view.findViewById(R.id.rolodex_header);
        headerView.setVisibility(header == null ? View.GONE : View.VISIBLE);
        headerView.setText(header);
        CheckBox check = (CheckBox) view.findViewById(R.id.rolodex_check);
        // checked is tri-state: null hides the box, and true or false shows it ticked or unticked.
        check.setVisibility(checked == null ? View.GONE : View.VISIBLE);
        check.setChecked(checked != null && checked);
        String name = nameOf(card);
        TextView nameView = (TextView) view.findViewById(R.id.rolodex_name);
        if (TextUtils.isEmpty(keyword)) {
            nameView.setText(name);
        } else {
            AppUtils.setHighlightText(nameView, name, keyword);
        }
        String content = contentOf(card);
        setTextOrHide((TextView) view.findViewById(R.id.rolodex_org), RolodexMapper.firstValue(content, 5));
        // Type 1 (mobile) is preferred. When the card has none, the first type 2 (telephone) value
        // fills the phone line instead, and when both are missing the line is hidden.
        String phone = RolodexMapper.firstValue(content, 1);
        setTextOrHide((TextView) view.findViewById(R.id.rolodex_phone), TextUtils.isEmpty(phone) ? RolodexMapper.firstValue(content, 2) : phone);
        return view;
    }

    private static void setTextOrHide(TextView view, String text) {
        // firstValue returns "" for a missing item, which arrives here as empty and hides the
        // view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
