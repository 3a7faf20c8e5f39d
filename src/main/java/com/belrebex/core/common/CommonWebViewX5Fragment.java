/*
 * Titled page fragment built on the X5 web view. onCreateView inflates common_webviewx5_fragment,
 * binds the view fields inherited from BaseWebViewX5Fragment with this fragment as click listener,
 * and then calls setupViews. After that it adjusts the title bar from the inherited fields
 * showTitle, styleId, showWatermark and navColor. applyTitleColor runs last, so a valid navColor
 * overrides colors set for a style id. showMenus and setHelpTag update the right side of the title
 * bar whenever they are called.
 */
package com.belrebex.core.common;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.common.jsbridge.BelrebexWebViewX5;
import com.belrebex.core.common.jsbridge.model.WebMenu;
import com.belrebex.core.util.UiStyleHelper;

import java.util.List;

public class CommonWebViewX5Fragment extends BaseWebViewX5Fragment {
    /**
     * Can be bound only in onCreateView, so setTitle checks it for null.
     */
    protected TextView titleView;
    /**
     * Shown or hidden by styleId, and always shown once setHelpTag runs.
     */
    protected TextView helpView;

    public static CommonWebViewX5Fragment newInstance(String url) {
        CommonWebViewX5Fragment f = new CommonWebViewX5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are dropped.
        View view = inflater.inflate(R.layout.common_webviewx5_fragment, null);
        webView = (BelrebexWebViewX5) view.findViewById(R.id.common_webview);
        noNetView = view.findViewById(R.id.webview_no_net);
        noNetView.setOnClickListener(this);
        titleBar = view.findViewById(R.id.common_webview_title_layout);
        titleBar.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.common_webview_title);
        backButton = (TextView) view.findViewById(com.belrebex.uban.R.id.back);
        backButton.setOnClickListener(this);
        closeButton = (TextView) view.findViewById(com.belrebex.uban.R.id.close);
        closeButton.setOnClickListener(this);
        rightDot = view.findViewById(R.id.common_webview_right_dot);
        loadingBar = (ProgressBar) view.findViewById(R.id.webview_loading);
        rightButton = view.findViewById(R.id.common_webview_right);
        rightButton.setOnClickListener(this);
        rightIcon = (TextView) view.findViewById(R.id.common_webview_right_icon);
        helpView = (TextView) view.findViewById(R.id.help_iv);
        helpView.setOnClickListener(this);

        // setupViews needs every field above already bound. The adjustments below come after it so
        // they are applied on top of what it sets.
        setupViews();
        if (!showTitle) {
            titleBar.setVisibility(View.GONE);
        }
        // A non-empty styleId shows the help view for the fixed set of ids below and hides it for
        // every other id; an empty styleId leaves the layout's default.
        if (!TextUtils.isEmpty(styleId)) {
            if (styleId.equals("4")
                    || styleId.equals("5")
                    || styleId.equals("19957641")
                    || styleId.equals("93199718")
                    || styleId.equals("39317120"))
                helpView.setVisibility(View.VISIBLE);
            else
                helpView.setVisibility(View.GONE);
            // One id gives white text on a bonus_red_color bar, hides the divider and tints the
            // status bar the same color.
            if (styleId.equals("61801621")) {
                backButton.setTextColor(Color.WHITE);
                closeButton.setTextColor(Color.WHITE);
                titleView.setTextColor(Color.WHITE);
                titleBar.setBackgroundColor(getActivity().getResources().getColor(R.color.bonus_red_color));
                rightIcon.setTextColor(Color.WHITE);
                helpView.setTextColor(Color.WHITE);
                view.findViewById(R.id.divider).setVisibility(View.GONE);
                UiStyleHelper.applyStatusBarStyle(getActivity(), getActivity().getResources().getColor(R.color.bonus_red_color));
            }
        }
        // The water view is only ever made visible here, never hidden.
        if (showWatermark) {
            View water = view.findViewById(R.id.water);
            water.setVisibility(View.VISIBLE);
        }
        applyTitleColor(view);
        return view;
    }

    @Override
    protected void setHelpTag(String helpTag) {
        super.setHelpTag(helpTag);
        helpView.setVisibility(View.VISIBLE);
        helpView.setTag(helpTag);
    }

    @Override
    protected void showMenus(List<WebMenu> menus) {
        // The unread dot is cleared first so a marker from an earlier menu list doesn't survive a
        // change.
        rightDot.setVisibility(View.GONE);
        // Menus count only when the first entry has both a name and an action. A null list, an
        // empty list or an incomplete first entry hides the right button.
        if (menus != null && menus.size() != 0 && !TextUtils.isEmpty(menus.get(0).getName()) && !TextUtils.isEmpty(menus.get(0).getAction())) {
            rightButton.setVisibility(View.VISIBLE);
            this.menus = menus;
            // Records the page URL at the moment these menus were set.
            currentUrl = webView.getUrl();
            // A single menu shows its name as text; two or more show one icon-font glyph.
            if (menus.size() == 1) {
                WebMenu menu = menus.get(0);
                rightIcon.setText(menus.get(0).getName());
                rightIcon.setTextSize(14);
                // Only a single menu can show the unread dot, and only when its count is above
                // zero.
                if (menu.getUnreadCount() > 0) {
                    rightDot.setVisibility(View.VISIBLE);
                }
            } else {
                rightIcon.setText(R.string.icon_font_gengduo1);
                rightIcon.setTextSize(19);
            }
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void applyTitleColor(View rootView) {
        // An invalid color string makes parseColor throw, so navBarColor stays -1 and the default
        // style stays. -1 is also the int value of opaque white, so "#FFFFFF" leaves the default
        // style too.
        if (!TextUtils.isEmpty(navColor)) {
            int navBarColor = -1;
            try {
                navBarColor = Color.parseColor(navColor);
            } catch (Exception e) {
                navBarColor = -1;
            }
            if (navBarColor != -1) {
                backButton.setTextColor(Color.WHITE);
                closeButton.setTextColor(Color.WHITE);
                titleView.setTextColor(Color.WHITE);
                titleBar.setBackgroundColor(navBarColor);
                rightIcon.setTextColor(Color.WHITE);
                helpView.setTextColor(Color.WHITE);
                rootView.findViewById(R.id.divider).setVisibility(View.GONE);
                UiStyleHelper.applyStatusBarStyle(getActivity(), navBarColor);
            }

        }
    }
}
