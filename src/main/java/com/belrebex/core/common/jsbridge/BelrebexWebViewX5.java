/*
 * Wraps the X5 engine's view so that its scroll position reaches the same OnScrollChangedCallback
 * type that BelrebexWebview uses, which lets one listener serve either engine. Each hook of the
 * callback client hands its arguments to the matching super_ method, so X5's default touch and
 * scroll handling stays in place. Only onScrollChanged adds work, and that work is skipped while
 * no callback is set.
 */
package com.belrebex.core.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;

/**
 * The Tencent X5 WebView of the web page screen; it reports its scroll position to a callback. X5
 * hands the scroll of its inner view to the WebViewCallbackClient, which passes every call on.
 */
public class BelrebexWebViewX5 extends WebView {

    /**
     * Null until setOnScrollChangedCallback runs. The client built in the constructor reads this
     * field on every scroll, so a callback set later takes effect on the next scroll.
     */
    private BelrebexWebview.OnScrollChangedCallback onScrollChangedCallback;

    public BelrebexWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The client is registered in the constructor, so the hooks are in place from inflation
        // onward. Scrolls that happen before a callback is set are handled but not reported.
        setWebViewCallbackClient(new WebViewCallbackClient() {
            @Override
            public boolean onTouchEvent(MotionEvent event, View view) {
                return super_onTouchEvent(event);
            }

            @Override
            public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                        int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
                return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                        maxOverScrollY, isTouchEvent);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent event, View view) {
                return super_dispatchTouchEvent(event);
            }

            @Override
            public void computeScroll(View view) {
                super_computeScroll();
            }

            @Override
            public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
                super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event, View view) {
                return super_onInterceptTouchEvent(event);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
                // The default handling runs first. Then only the new x and y go out: a scroll from
                // y 0 to 120 calls onScroll(l, 120), and the old offsets are dropped.
                super_onScrollChanged(l, t, oldl, oldt);
                if (onScrollChangedCallback != null) {
                    onScrollChangedCallback.onScroll(l, t);
                }
            }

            @Override
            public void invalidate() {
            }
        });
    }

    public void setOnScrollChangedCallback(BelrebexWebview.OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }
}
