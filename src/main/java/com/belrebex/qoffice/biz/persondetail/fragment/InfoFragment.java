/*
 * Builds a profile body as a scrolling column of selectable text rows. onCreateView puts a
 * vertical LinearLayout inside a ScrollView and stores it in rows. Only then does it call the
 * subclass's fill, which adds rows through row, text and users. These helpers need rows to be set,
 * so they belong inside fill or later.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The body of a profile page: "label  value" rows built by fill; empty values are left out.
 */
abstract class InfoFragment extends Fragment {
    private LinearLayout rows;

    protected abstract void fill();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        fill();
        return scroll;
    }

    /**
     * Adds nothing when value is null or empty. A label of 0 shows the value alone; any other
     * label id is resolved and joined to the value by two spaces.
     */
    protected void row(int label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        text((label == 0 ? "" : getString(label) + "  ") + value, 15);
    }

    protected void text(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextIsSelectable(true);
        // Padding is 12 dp turned into pixels, e.g. 24 px on each side at display density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        rows.addView(view);
    }

    protected void users(List<UserVo> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        // Org, phones and mail come from the first entry only. Department and title are added for
        // every entry, so two entries give two department/title pairs in list order.
        UserVo first = users.get(0);
        row(R.string.contacts_label_org, first.orgName);
        for (UserVo user : users) {
            row(R.string.contacts_label_depart, user.departName);
            row(R.string.contacts_label_title, user.title);
        }
        row(R.string.contacts_label_mobile, first.mobile);
        row(R.string.contacts_label_work_phone, first.workPhone);
        row(R.string.contacts_label_short_num, first.shortNum);
        row(R.string.contacts_label_email, first.email);
    }
}
