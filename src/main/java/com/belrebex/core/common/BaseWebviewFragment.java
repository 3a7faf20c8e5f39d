/*
 * Hosts a BelrebexWebview inside a fragment built on RootWebViewFragment, wiring page, chrome and
 * download callbacks around it. initWebView must run after webView is assigned: it wraps the view
 * in a ProxyWebview, installs pageClient and ChromeClient, turns on storage, JavaScript and zoom,
 * then loads the start URL, optionally carrying a token. Page start and finish callbacks drive the
 * loading bar, title, close and menu buttons and the no-network view, while ChromeClient swaps the
 * web view for a full-screen custom view and back. File chooser results flow through onFileChosen
 * into whichever upload callback is pending, and lifecycle methods forward pause, resume and
 * teardown to the web view.
 */
package com.belrebex.core.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.EventReporter;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.common.jsbridge.BelrebexWebview;
import com.belrebex.core.util.AppUtils;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;

@SuppressLint("NewApi")
public class BaseWebviewFragment extends RootWebViewFragment implements View.OnClickListener, AppBaseActivity.ProgressView {
    /**
     * initWebView and most callbacks use this without a null check, so it must be assigned before
     * initWebView is called.
     */
    protected BelrebexWebview webView;

    /**
     * Pending single-Uri chooser callback; onFileChosen delivers the chosen Uri to it once and
     * then clears it.
     */
    protected ValueCallback uploadMessage;
    /**
     * Set by ChromeClient.onShowFileChooser; onFileChosen answers it with a one-element array, or
     * null when nothing was chosen, then clears it so it is answered only once.
     */
    protected ValueCallback<Uri[]> uploadMessageLollipop;

    /**
     * Non-null only while a full-screen custom view is shown; every place that calls
     * onCustomViewHidden on it also sets it back to null.
     */
    protected WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * 页面加载回调
     */
    private WebViewClient pageClient = new WebViewClient() {

        //页面开始请求页面
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is reset to zero before message 0 goes to progressHandler, so progress
            // starts fresh for each navigation; onPageFinished later sends message 1.
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setProgress(0);
            progressHandler.sendEmptyMessage(0);
            setCurrentUrl(url);
            // With lastUrl cleared, the menu check in onPageFinished is skipped unless something
            // sets lastUrl again during this load.
            lastUrl = "";
            // When keepMenuVisible is false the right button is hidden at every navigation and
            // stays hidden unless shown again elsewhere.
            if (!keepMenuVisible) {
                rightButton.setVisibility(View.GONE);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Connectivity is checked when the page finishes: with no connection the web view is
            // hidden and noNetView shown instead of whatever was rendered.
            if (NetworkUtils.isConnected(getActivity())) {
                webView.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.GONE);
                noNetView.setVisibility(View.VISIBLE);
            }
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }
            updateBackButton();
            // tips is true only when closeButton exists and is visible; together with a non-empty
            // lastUrl that differs from the current URL, it hides the right button once the user
            // has moved off the page that set lastUrl.
            boolean tips = closeButton != null && closeButton.getVisibility() == View.VISIBLE;
            if (!keepMenuVisible && tips && !TextUtils.isEmpty(lastUrl) && !lastUrl.equals(webView.getUrl())) {
                rightButton.setVisibility(View.GONE);
            }
            progressHandler.sendEmptyMessage(1);
            // Only http and https pages reach onPageLoadFinished; pages under other schemes, such
            // as about:blank, stop here.
            if (url.startsWith("http")) {
                // For matching domains on API 17 and above, the whole document's HTML is handed to
                // the HTMLOUT interface, which initWebView registers only under the same test
                // applied to the initial URL.
                if (AppUtils.isUbanDomain(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                }
                onPageLoadFinished();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Delegates to shouldOverrideUrl; a true result stops the web view from loading the
            // URL itself.
            return shouldOverrideUrl(url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler aborts the load on any certificate error, so the page is not
            // shown.
            handler.cancel();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment keeps its web view paused on resume; onHiddenChanged resumes it once
        // the fragment is shown.
        if (!isHidden() && webView != null) {
            // Exceptions thrown by the web view here are swallowed so a lifecycle call cannot
            // crash the fragment.
            try {
                webView.onResume();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Exception e) {
            }
        }
        // Any progress dialog is dismissed when the fragment leaves the foreground.
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are dropped before the web view is destroyed, so none of them
        // reaches it afterwards.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        try {
            // Loading is stopped and child views removed before destroy; any Throwable along the
            // way is swallowed so teardown continues.
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable e) {
        }

        // Each destroy pops one entry from pageStack; reportClose fires only when needReport is
        // set, an activity is still attached and the stack is now empty.
        if (!pageStack.isEmpty()) {
            pageStack.pop();
        }
        if (needReport && getActivity() != null && pageStack.isEmpty()) {
            EventReporter.reportClose(getActivity());
        }
        // EventBus registration and callbacks are released before the superclass tears down.
        EventBus.getDefault().unregister(this);
        callbacks.clear();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Hiding pauses and showing resumes the web view, covering fragments toggled with hide
            // and show, where onPause and onResume are not called.
            if (hidden) {
                webView.onPause();
            } else {
                webView.onResume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initWebView(String url) {
        // The proxy wraps the current webView and is handed to SchemaController below, which is
        // why webView must already be assigned.
        proxyWebview = new ProxyWebview(webView);
        //Settings the WebViewClient
        webView.setWebViewClient(pageClient);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //Settings the WebChromeClient
        webView.setWebChromeClient(new ChromeClient());
        //Settings the WebSettings
        WebSettings webSettings = webView.getSettings();
        //开启DOM 缓存
        webSettings.setDomStorageEnabled(true);
        //缓存数据库方式
        webSettings.setDatabaseEnabled(true);
        //开启应用缓存
        webSettings.setAppCacheEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置缓存的最大尺寸
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置应用缓存路径
        webSettings.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());
        //支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置可访问手机文件系统
        webSettings.setAllowFileAccess(true);
        //设置WebView推荐使用的窗口。
        webSettings.setUseWideViewPort(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置自适应屏幕，两者合用
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否允许JavaScript弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Mixed content mode exists only from Lollipop; ALWAYS_ALLOW lets https pages load http
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Pinch zoom and the built-in zoom mechanics are enabled while the on-screen zoom buttons
        // stay hidden.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }
        schemaController = new SchemaController(getActivity(), proxyWebview);
        if (AppUtils.isUbanDomain(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The bridge is registered only when the initial URL passes isUbanDomain on API 17 and
            // above, matching the check in onPageFinished that calls HTMLOUT.
            webView.addJavascriptInterface(new RootWebViewFragment.JsBridgeObject(), "HTMLOUT");
        }
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url.startsWith("http")) {
                    String[] urls = url.split("/");
                    String fileName = "url";
                    if (urls.length > 0) {
                        try {
                            fileName = URLDecoder.decode(urls[urls.length - 1]);
                        } catch (IllegalArgumentException e) {
                            fileName = urls[urls.length - 1];
                        }
                    }
                    DownloadActivity.startActivity(getActivity(), 7, url, fileName, "0");
                } else {
                    // Other schemes open with ACTION_VIEW; audio and video keep their MIME type on
                    // the intent so a matching player can be chosen, while other types carry the
                    // URI alone.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (mimetype.startsWith("video") || mimetype.startsWith("audio")) {
                        Uri uri = Uri.parse(url);
                        intent.setDataAndType(uri, mimetype);
                    } else {
                        intent.setData(Uri.parse(url));
                    }
                    try {
                        // The intent is started only when DensityUtil.canResolve returns true, and
                        // any exception from starting it is ignored.
                        if (DensityUtil.canResolve(getActivity(), intent)) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                onLongPress();
                // Returning false leaves the long click unconsumed, so the web view's own handling
                // still runs after onLongPress.
                return false;
            }
        });
        setCurrentUrl(url);
        // With a token, postToken chooses between posting "token=<value>" as the request body and
        // appending token as a query parameter; without a token the URL loads unchanged.
        if (!TextUtils.isEmpty(token)) {
            if (postToken) {
                String postStr = "token=" + token;
                webView.postUrl(url, postStr.getBytes());
            } else {
                webView.loadUrl(DensityUtil.appendQueryParam(url, "token", token));
            }
        } else {
            webView.loadUrl(url);
        }
    }

    class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is stored for onFileChosen, and returning true claims the request, so
            // that callback must later be answered exactly once.
            uploadMessageLollipop = filePathCallback;
            chooseFile();
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is shown in place of the default view while video loads.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a custom view is already active, a second request only releases the stored
            // callback and shows nothing new.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // The web view is removed from its parent and the custom view, full size on a black
            // background, takes its place while the title bar is hidden.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);

            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(Color.BLACK);
            parent.addView(view);

            customView = view;
            customViewCallback = callback;
            titleBar.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            // Re-inserting at index 1 needs at least one other child left in the parent after the
            // custom view is removed.
            parent.addView(webView, 1);

            customView = null;
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 可以后退时显示关闭按钮
     */
    private void updateBackButton() {
        // This only ever shows the close button; once visible it stays visible even when history
        // later runs out.
        if (closeButton == null) {
            return;
        }
        if (webView.canGoBack()) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back handling goes in order: dismiss an open action menu, go back in web history, close
        // a full-screen custom view; only when none applies does it return false so the host
        // handles back.
        if (actionMenu != null && actionMenu.isShowing()) {
            actionMenu.dismiss();
        } else {
            updateBackButton();
            if (!keepMenuVisible) {
                rightButton.setVisibility(View.GONE);
            }
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (webView != null && customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                // Unlike onHideCustomView, the web view is appended at the end of the parent
                // rather than at index 1.
                parent.addView(webView);

                customView = null;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                titleBar.setVisibility(View.VISIBLE);

            } else {
                return false;
            }

        }
        return true;
    }

    @Override
    void openUrlWithParams(String url, HashMap<String, String> map) {
        // The URL and parameters are passed to EventReporter.reportEvent; nothing is opened here.
        EventReporter.reportEvent(getContext(), url, map);
    }

    @Override
    public void onFileChosen(Uri uri) {
        // Each pending callback is answered if set and nulled afterwards, so neither fires twice;
        // a null uri tells the Lollipop callback that the choice was cancelled.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
        if (null != uploadMessageLollipop) {
            if (null == uri) {
                uploadMessageLollipop.onReceiveValue(null);
            } else {
                uploadMessageLollipop.onReceiveValue(new Uri[]{uri});
            }
            uploadMessageLollipop = null;
        }
    }
}
