/*
 * Builds the X5 page fragment whose title bar lies over the page and fades in as the page scrolls.
 * onCreateView inflates the layout, wires the shared RootWebViewFragment views and calls
 * setupViews. onActivityCreated then initialises the WebView through the base class and defaults
 * titleHeight to twice the title_height dimension, unless setTitleHeight set a positive value
 * first. showMenus shows a single menu by its name, or several menus behind the more icon.
 */
package com.belrebex.core.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.common.jsbridge.BelrebexWebViewX5;
import com.belrebex.core.common.jsbridge.model.WebMenu;

import java.util.List;

/**
 * The X5 twin of NoTitleWebviewFragment: the page runs under a title bar that fades in as it scrolls.
 */
public class NotitleWebViewX5Fragment extends BaseWebViewX5Fragment {
    private View titleLayout;
    /**
     * Scroll distance in pixels over which the bar goes from clear to opaque.
     */
    private int titleHeight;

    /**
     * The url travels in the arguments under "url", which RootWebViewFragment.onCreate reads.
     */
    public static NotitleWebViewX5Fragment newInstance(String url) {
        NotitleWebViewX5Fragment f = new NotitleWebViewX5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Applied after the base class has loaded the page; for example a title_height of 48 px
        // gives 96.
        if (titleHeight <= 0) {
            this.titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) * 2;
        }
    }

    public void setTitleHeight(int h) {
        this.titleHeight = h;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the container the
        // fragment manager adds it to.
        View view = inflater.inflate(R.layout.core_notitle_webviewx5_fragment, null);
        webView = (BelrebexWebViewX5) view.findViewById(R.id.common_webview);
        noNetView = view.findViewById(R.id.webview_no_net);
        noNetView.setOnClickListener(this);
        titleBar = view.findViewById(R.id.common_webview_title_layout);
        titleLayout = view.findViewById(R.id.notitle_webview_title_layout);

        view.findViewById(com.belrebex.uban.R.id.back).setOnClickListener(this);
        loadingBar = (ProgressBar) view.findViewById(R.id.webview_loading);
        rightButton = view.findViewById(R.id.common_webview_right);
        rightButton.setOnClickListener(this);

        rightIcon = (TextView) view.findViewById(R.id.common_webview_right_icon);
        // With titleHeight 96, dy 48 gives alpha 0.5 and dy 96 or more gives 1; at dy 0 the
        // background turns transparent but the alpha keeps its last value.
        webView.setOnScrollChangedCallback((dx, dy) -> {
            if (dy >= titleHeight) {
                titleLayout.setBackgroundColor(getResources().getColor(com.belrebex.uban.R.color.title_background));
                titleLayout.setAlpha(1);
            } else if (dy > 0) {
                titleLayout.setBackgroundColor(getResources().getColor(com.belrebex.uban.R.color.title_background));
                float f = (float) dy / titleHeight;
                titleLayout.setAlpha(f);
            } else {
                titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        });
        // setWatermark has to be called before the view is created for this to take effect.
        if (showWatermark) {
            View water = view.findViewById(R.id.water);
            water.setVisibility(View.VISIBLE);
        }

        // setupViews runs only after every shared view field is assigned, since it reads them.
        setupViews();
        return view;
    }

    @Override
    protected void showMenus(List<WebMenu> menus) {
        // The button shows only when the first menu has both a name and an action; otherwise it is
        // hidden, and the menus are not stored.
        if (menus != null && menus.size() != 0 && !TextUtils.isEmpty(menus.get(0).getName()) && !TextUtils.isEmpty(menus.get(0).getAction())) {
            currentUrl = webView.getUrl();
            rightButton.setVisibility(View.VISIBLE);
            this.menus = menus;
            // A single menu shows its name at 14 sp, while several menus show the more icon at the
            // title text size in pixels.
            if (menus.size() == 1) {
                rightIcon.setText(menus.get(0).getName());
                rightIcon.setTextSize(14);
            } else {
                rightIcon.setText(R.string.icon_font_gengduo1);
                rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text_size));
            }
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }
}
