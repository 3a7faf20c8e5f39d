package com.belrebex.core.common.jsbridge;

/**
 * One face for the system and the X5 WebView, for the JS bridge: loads run on the view's thread,
 * whatever thread asks.
 */
public class ProxyWebview {

    private BelrebexWebview webview;
    private BelrebexWebViewX5 webViewX5;

    public ProxyWebview(BelrebexWebview webview) {
        this.webview = webview;
    }

    public ProxyWebview(BelrebexWebViewX5 webViewX5) {
        this.webViewX5 = webViewX5;
    }

    public void loadUrl(String url) {
        if (webview != null) {
            webview.post(() -> webview.loadUrl(url));
        } else {
            webViewX5.post(() -> webViewX5.loadUrl(url));
        }
    }

    public void reload() {
        if (webview != null) {
            webview.reload();
        } else {
            webViewX5.reload();
        }
    }
}
