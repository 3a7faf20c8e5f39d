/*
 * Shows a list of icon-and-text rows in a PopupWindow dropped down over an anchor view. All rows
 * share one click listener, which tells them apart by their tag. The window and its container are
 * built on the first show and kept. The rows are rebuilt from the current list on every show, so
 * setItems takes effect the next time the menu opens. The status bar style is applied both when
 * the menu opens and when it closes.
 */
package com.belrebex.core.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.UiStyleHelper;

import java.util.List;

/**
 * 顶部右侧弹出菜单
 *
 */
public class TopRightMenu {
    /**
     * Must be an Activity on API 23 and above, where it is cast to one to restyle the status bar.
     */
    private Context context;
    private List<MenuItem2> items;
    private View.OnClickListener clickListener;
    private ViewGroup contentView;
    private PopupWindow popupWindow;

    public TopRightMenu(Context context, List<MenuItem2> items, View.OnClickListener onClickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = onClickListener;
    }

    public void setItems(List<MenuItem2> items) {
        this.items = items;
    }

    private void populate() {
        if (popupWindow == null) {
            contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.top_right_pop_layout, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(contentView);

            // A touch that reaches the container itself closes the menu. Returning false leaves
            // the event unconsumed.
            contentView.setOnTouchListener((v, event) -> {
                popupWindow.dismiss();
                return false;
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        UiStyleHelper.applyStatusBarStyle((Activity) context, context.getResources().getColor(com.belrebex.uban.R.color.status_color));
                    }
                }
            });
        }
        // Drops the rows from the previous show before the current items are added.
        contentView.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = items.get(i);
            View convertView = LayoutInflater.from(context).inflate(R.layout.top_right_pop_item, null);
            // The first row hides its divider so no separator sits above the list.
            if (i == 0) {
                convertView.findViewById(R.id.popupview_divide).setVisibility(View.GONE);
            }
            ((TextView) convertView.findViewById(R.id.popupview_icon)).setText(item.icon);
            ((TextView) convertView.findViewById(R.id.popupview_content)).setText(item.content);
            // The shared listener reads this tag to tell rows apart: getTag on the tapped view
            // returns that item's content.
            convertView.setTag(item.content);
            convertView.setOnClickListener(this.clickListener);
            contentView.addView(convertView);
        }
    }

    public void show(View anchor) {
        populate();
        if (popupWindow != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                UiStyleHelper.applyStatusBarStyle((Activity) context, context.getResources().getColor(com.belrebex.uban.R.color.status_color));
            }
            // The negative y offset raises the popup 42 dp above the anchor's lower edge, so it
            // overlaps the anchor.
            popupWindow.showAsDropDown(anchor, 0, -DensityUtil.dip2px(context, 42.0F));
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * False until the first show creates the window.
     */
    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public static class MenuItem2 {
        public String icon;
        public String content;
        public MenuItem2() {
        }

        public MenuItem2(String icon, String content){
            this.icon = icon;
            this.content = content;
        }
    }
}
