/*
 * WebView for mail HTML. initSettings turns JavaScript off, fits wide pages to the screen with
 * pinch zoom and hidden zoom buttons, and blocks network loads; setBlockNetworkLoads lets callers
 * lift that block. setText loads HTML from a string.
 */
package com.belrebex.core.widget.mail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MailWebView extends WebView {

    public MailWebView(Context context) {
        super(context);
    }

    public MailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkLoads(true);
    }

    public void setBlockNetworkLoads(boolean block) {
        getSettings().setBlockNetworkLoads(block);
    }

    public void setText(String html) {
        // A null body loads an empty page; the about:blank base gives relative links no server to
        // resolve against.
        loadDataWithBaseURL("about:blank", html == null ? "" : html, "text/html", "utf-8", null);
    }
}
