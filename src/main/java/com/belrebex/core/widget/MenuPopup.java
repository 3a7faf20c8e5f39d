/*
 * Dropdown popup that lists icon-and-text rows in a white, rounded vertical container. Each row is
 * tagged with its item text and shares the single click listener, so the listener tells rows apart
 * through getTag. setMenuItems rebuilds every row and can be called again to replace the list. The
 * show, state and dismiss methods are aliases over PopupWindow.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

import java.util.List;

public class MenuPopup extends PopupWindow {

    /**
     * Plain holder: icon is text shown in a FontIcon view, and text is both the label and the row
     * tag.
     */
    public static class MenuItem {
        public String icon;
        public String text;

        public MenuItem() {
        }

        public MenuItem(String icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }

    private final Context context;
    private final LinearLayout container;
    private final View.OnClickListener listener;

    public MenuPopup(Context context, List<? extends MenuItem> items, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.c_ff));
        background.setCornerRadius(dp(4));
        container.setBackground(background);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable plus outside-touchable lets a touch outside dismiss the popup. Older Android
        // versions need a window background drawable for that.
        setBackgroundDrawable(new GradientDrawable());
        setMenuItems(items);
    }

    /**
     * Converts dp to pixels by truncation; for example, 4 dp at density 2.75 gives 11 px.
     */
    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public void setMenuItems(List<? extends MenuItem> items) {
        // Clears old rows so repeated calls replace the list rather than append to it.
        container.removeAllViews();
        for (MenuItem item : items) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(24), 0);
            // The tag is the only thing that tells rows apart to the shared listener, so items
            // with the same text cannot be distinguished.
            row.setTag(item.text);
            FontIcon icon = new FontIcon(context);
            icon.setText(item.icon);
            icon.setTextSize(18);
            icon.setTextColor(context.getResources().getColor(R.color.c_33));
            TextView text = new TextView(context);
            text.setText(item.text);
            text.setTextSize(15);
            text.setTextColor(context.getResources().getColor(R.color.c_33));
            text.setPadding(dp(12), 0, 0, 0);
            row.addView(icon);
            row.addView(text);
            row.setOnClickListener(listener);
            // Each row fills the width and is 48 dp tall.
            container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
    }

    public void showAt(View anchor) {
        // Drops below the anchor, aligned to its end edge with no offset.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void showMenu(View anchor) {
        showAt(anchor);
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    public boolean isMenuShowing() {
        return isShowing();
    }

    public void dismissPopup() {
        dismiss();
    }

    public void dismissMenu() {
        dismiss();
    }
}
