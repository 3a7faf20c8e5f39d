/*
 * A focusable popup holding a white vertical column of tappable text items. All items share the
 * one click listener passed in, which tells them apart by view id. Send card and save number get
 * fixed text. The frequent and special-attention items start empty and get their text and
 * visibility from the setters before the popup is shown. Special attention starts hidden, while
 * delete starts visible.
 */
package com.belrebex.qoffice.biz.persondetail.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * The "more" menu of a profile: send card, save to the phone book, frequent, special attention
 * and (for cloud contacts) delete. Each item's click goes to the listener with the item's id.
 */
public class ActionSheet extends PopupWindow {
    private final TextView frequentView;
    private final TextView especiallyView;
    private final TextView deleteView;

    public ActionSheet(Activity activity, View.OnClickListener listener) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The background is transparent, so only the white layout shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        item(activity, layout, R.id.tv_send_card, activity.getString(R.string.contacts_send_card), listener);
        item(activity, layout, R.id.tv_save_number, activity.getString(R.string.contacts_save_number), listener);
        frequentView = item(activity, layout, R.id.tv_fav, "", listener);
        especiallyView = item(activity, layout, R.id.tv_especially, "", listener);
        especiallyView.setVisibility(View.GONE);
        // The delete item uses the base library's id and label rather than this module's.
        deleteView = item(activity, layout, com.belrebex.base.R.id.delete, activity.getString(com.belrebex.base.R.string.delete), listener);
    }

    /**
     * Adds one row to layout and returns it so the caller can keep a handle. Padding is 12 dp top
     * and bottom and 24 dp at the sides, e.g. 24 and 48 px at density 2.
     */
    private static TextView item(Activity activity, LinearLayout layout, int id, String text, View.OnClickListener listener) {
        TextView view = new TextView(activity);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setOnClickListener(listener);
        layout.addView(view);
        return view;
    }

    /**
     * Shows or hides the delete item.
     */
    public void setCancelVisible(boolean visible) {
        deleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFrequentText(String text) {
        frequentView.setText(text);
    }

    public void setFrequentVisible(boolean visible) {
        frequentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEspeciallyText(String text) {
        especiallyView.setText(text);
    }

    public void setEspeciallyVisible(boolean visible) {
        especiallyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
