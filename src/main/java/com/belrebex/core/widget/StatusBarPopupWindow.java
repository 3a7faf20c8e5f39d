package com.belrebex.core.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.uban.R;

/**
 * PopupWindow that reapplies the status bar color when it is shown or dismissed.
 */
public class StatusBarPopupWindow extends PopupWindow {

    /**
     * The activity whose status bar is restyled on every show and on dismiss.
     */
    private Activity activity;

    /**
     * This uses PopupWindow's no-argument constructor, so the content view and size must be set
     * before showing.
     */
    public StatusBarPopupWindow(Activity activity) {
        this.activity = activity;
        bindDismissListener(activity);
    }

    public StatusBarPopupWindow(Activity activity, View contentView, int width, int height) {
        super(contentView, width, height);
        this.activity = activity;
        bindDismissListener(activity);
    }

    /**
     * The listener is installed once at construction. Replacing it later with setOnDismissListener
     * would drop the status bar reset on dismiss.
     */
    private void bindDismissListener(final Activity activity) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The style is applied only on API 23 (M) and above, and the same status_color is
                // used as when showing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    UiStyleHelper.applyStatusBarStyle(activity, activity.getResources().getColor(R.color.status_color));
                }

            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // super runs first so the popup is already showing when the status bar is restyled. All
        // the show overrides follow this same order.
        super.showAtLocation(parent, gravity, x, y);
        applyStatusBarColor();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        applyStatusBarColor();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        applyStatusBarColor();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        applyStatusBarColor();
    }

    private void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UiStyleHelper.applyStatusBarStyle(activity, activity.getResources().getColor(R.color.status_color));
        }
    }

}
