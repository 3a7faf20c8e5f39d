/*
 * Extends the input bar with a row of equal-width menu entries for a service account. The row is
 * built in code and inserted as the first child of the inflated root, so the root must be a
 * ViewGroup. Clicking an entry passes the account id and that menu to AppUtils.openAccountMenu.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.util.AppUtils;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The input bar of a service-account chat: the account's menus in one row above the usual input;
 * a menu opens its page or sends its event to the account. Replies are not offered.
 */
public class OpenAccountInputFragment extends InputFragment {

    private String openId;
    private List<AccountMenu> menus;
    private LinearLayout menuBar;

    /**
     * openId and menus are kept only in fields, so they are not restored when the system recreates
     * the fragment.
     */
    public static OpenAccountInputFragment newInstance(String openId, List<AccountMenu> menus, InputListener listener) {
        OpenAccountInputFragment fragment = new OpenAccountInputFragment();
        fragment.openId = openId;
        fragment.menus = menus;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The menu bar is added before super.onViewCreated, so it already exists when the
        // listener's onViewCreated callback runs and may call setMenus.
        menuBar = new LinearLayout(getContext());
        ((android.view.ViewGroup) view).addView(menuBar, 0);
        super.onViewCreated(view, savedInstanceState);
        setMenus(menus);
    }

    public void setMenus(List<AccountMenu> menus) {
        this.menus = menus;
        // Before the view exists the menus are only stored; onViewCreated renders them later.
        if (menuBar == null) {
            return;
        }
        menuBar.removeAllViews();
        // The bar is hidden for a null or empty list. The null check below is still needed,
        // because the loop would throw on null.
        menuBar.setVisibility(menus == null || menus.isEmpty() ? View.GONE : View.VISIBLE);
        if (menus == null) {
            return;
        }
        for (AccountMenu menu : menus) {
            TextView item = new TextView(getContext());
            item.setText(menu.getName());
            item.setGravity(Gravity.CENTER);
            item.setTextColor(getResources().getColor(R.color.c_brand));
            item.setOnClickListener(v -> AppUtils.openAccountMenu(getContext(), openId, menu));
            // A width of 0 with weight 1 shares the row equally among all menus. The height is
            // half of the chat_picture_min_size dimension.
            menuBar.addView(item, new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.chat_picture_min_size) / 2, 1));
        }
    }

    @Override
    public boolean isReplyDisabled() {
        return true;
    }
}
