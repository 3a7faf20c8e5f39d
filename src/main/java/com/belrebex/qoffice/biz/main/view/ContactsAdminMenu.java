/*
 * Rebuilds a vertical list of text items each time showMenu is called. Every mode gets an
 * add-member item, and only mode 2 also gets the admin management item. Both items start an
 * activity with the view's context cast to Activity, so the menu must sit in an Activity.
 */
package com.belrebex.qoffice.biz.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.contacts.view.ContactsAdminHeaderMenu;
import com.belrebex.uban.R;

/**
 * The admin actions above a department of the directory: adding a member there, and for an admin
 * (mode 2) also the organisation's admin screens. Mode 3 (no admin yet) offers adding members only.
 */
public class ContactsAdminMenu extends LinearLayout {

    public ContactsAdminMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void showMenu(Long orgId, String orgName, Long departmentId, String deptName,
                         ContactsAdminHeaderMenu.MoreAction moreAction, int mode) {
        // Clearing first keeps repeated showMenu calls from stacking items.
        removeAllViews();
        setVisibility(VISIBLE);
        addItem(R.string.contacts_admin_add_member).setOnClickListener(v ->
                AddUserActivity.startActivity((Activity) getContext(), orgId, departmentId, orgName));
        if (mode == 2) {
            addItem(R.string.contacts_admin_manage).setOnClickListener(v ->
                    AdminMainActivity.startActivity((Activity) getContext(), orgId, orgName));
        }
    }

    private TextView addItem(int textId) {
        TextView item = new TextView(getContext());
        item.setText(textId);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextSize(16);
        // Sizes are in dp scaled by screen density: at density 2.0 the padding is 32 px and the
        // row is 96 px high. setTextSize(16) is in sp.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, 0, padding, 0);
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        return item;
    }
}
