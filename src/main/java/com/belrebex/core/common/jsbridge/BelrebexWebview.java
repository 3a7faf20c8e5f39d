/*
 * Subclasses the platform WebView only to pass each scroll change on to an optional
 * OnScrollChangedCallback, whose interface the X5 view also uses.
 */
package com.belrebex.core.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The system WebView of the web page screen; it reports its scroll position to a callback.
 */
public class BelrebexWebview extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int x, int y);
    }

    private OnScrollChangedCallback onScrollChangedCallback;

    public BelrebexWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The platform handling runs first. The callback then gets just the new x and y, and
        // nothing is sent while it is null.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll(l, t);
        }
    }
}
