/*
 * Holds what every web page fragment shares, whatever its WebView engine. onCreate reads the url
 * argument and pushes it on the static pageStack. onActivityCreated applies the cookie setting,
 * calls the subclass's initWebView and then connects the SchemaController page listener for title,
 * menus, help and page info. Navigation goes through shouldOverrideUrl: http and file pages load,
 * native, ccoa and belrebex calls go to the bridge or CommonRedirectActivity, and other schemes go
 * to outside apps. Most setters store values that are read while the views and the WebView are set
 * up.
 */
package com.belrebex.core.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.core.MBaseFragment;
import com.belrebex.core.common.action.Action;
import com.belrebex.core.common.action.ForwardAction;
import com.belrebex.core.common.action.HomeAction;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.common.jsbridge.model.WebMenu;
import com.belrebex.core.eventbus.EventRefresh;
import com.belrebex.uban.R;


import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What every web page screen shares, whatever its WebView: the title bar (back, close, title, help,
 * right menu), the loading bar, the no-network view, the native:// bridge, the file chooser and the
 * options the opening activity sets (token, cookies, share, watermark, colour of the bar).
 */
public abstract class RootWebViewFragment extends MBaseFragment implements View.OnClickListener, Listener {

    /**
     * chooseFile starts the picker from the activity, so onActivityResult here sees the result
     * only if the activity passes it on.
     */
    private static final int REQUEST_CHOOSE_FILE = 1301;
    /** The web pages open now, so the close of the last one can be reported. */
    protected static final Stack<String> pageStack = new Stack<>();

    /**
     * Created by initWebView and used here for reload and loadUrl without the engine's own type.
     */
    protected ProxyWebview proxyWebview;
    protected SchemaController schemaController;

    /**
     * These views are assigned by the subclass's onCreateView; any of them may be missing from a
     * layout, which is why setupViews checks each one.
     */
    protected View titleBar;
    protected TextView backButton;
    protected TextView closeButton;
    protected View rightButton;
    protected TextView rightIcon;
    protected View rightDot;
    protected View noNetView;
    protected ProgressBar loadingBar;
    protected View customView;
    protected PopupWindow actionMenu;

    protected String url;
    protected String currentUrl;
    /**
     * The page url at the moment shouldOverrideUrl last let a link load.
     */
    protected String lastUrl;
    protected String title;
    /**
     * Set by setAppId and sent as appId in the page info and the visit reports.
     */
    protected String styleId;
    protected String navColor;
    protected String token;
    protected boolean postToken;
    protected boolean showTitle = true;
    protected boolean showWatermark;
    /**
     * Follows shareEnabled; while true, the page callbacks never hide the right button.
     */
    protected boolean keepMenuVisible;
    protected boolean needReport;
    protected List<WebMenu> menus;
    /** Callback ids of the page's bridge calls still waiting for an answer. */
    protected final Map<String, String> callbacks = new HashMap<>();

    /**
     * Read in onActivityCreated and again in initWebView, so it must be set before the activity is
     * created.
     */
    protected boolean cookieEnabled;
    /**
     * Defaults to true, so the right button and its forward and home actions show unless they are
     * switched off.
     */
    private boolean shareEnabled = true;
    private String uniqueId;
    private long orgId;
    private int invoice;
    private String pageDescription;

    /** 0 moves the loading bar on towards 90%, 1 ends it. */
    protected final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive before the views exist or after they are gone.
            if (loadingBar == null) {
                return;
            }
            if (msg.what == 0) {
                // Each step adds 5 and posts the next one 100 ms later, so from 0 the bar reaches
                // 90 after 18 steps, about 1.8 s, and waits there.
                if (loadingBar.getProgress() < 90) {
                    loadingBar.setProgress(loadingBar.getProgress() + 5);
                    sendEmptyMessageDelayed(0, 100);
                }
            } else {
                // Pending steps are dropped so the climb cannot start again after the bar is full.
                removeMessages(0);
                loadingBar.setProgress(100);
                loadingBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Must create proxyWebview and schemaController, since onActivityCreated sets the page
     * listener on schemaController right after this call.
     */
    public abstract void initWebView(String url);

    /** True when the page (history, fullscreen video, menu) used the back press. */
    public abstract boolean handleBackPress();

    abstract void openUrlWithParams(String url, HashMap<String, String> map);

    public abstract void onFileChosen(Uri uri);

    /** The page's menus go behind the right button. */
    protected void showMenus(List<WebMenu> menus) {
        // Stores the menus and shows the button for a non-empty list; an empty list leaves the
        // button as it is.
        this.menus = menus;
        if (rightButton != null && menus != null && !menus.isEmpty()) {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        // The url is pushed even when it is null, so each onCreate has a matching pop in
        // onDestroy.
        pageStack.push(url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the cookie setting to the system cookie store before the subclass builds the
        // WebView.
        CookieManager.getInstance().setAcceptCookie(cookieEnabled);
        initWebView(url);
        schemaController.setPageListener(new SchemaController.PageListener() {
            @Override
            public void onTitle(String title) {
                setTitle(title);
            }

            @Override
            public void onMenus(List<WebMenu> menus) {
                showMenus(menus);
            }

            @Override
            public void onHelp(String helpTag) {
                setHelpTag(helpTag);
            }

            @Override
            public JSONObject getPageInfo() throws JSONException {
                // The page asks for this through the bridge: orgId, appId (styleId), uniqueId and
                // invoice.
                return new JSONObject().put("orgId", orgId).put("appId", styleId).put("uniqueId", uniqueId)
                        .put("invoice", invoice);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each EventRefresh, since MBaseFragment registered
     * the fragment; the page reloads.
     */
    public void onEventMainThread(EventRefresh event) {
        if (proxyWebview != null) {
            proxyWebview.reload();
        }
    }

    /** Called by the subclass once it found its views. */
    protected void setupViews() {
        // Close stays hidden until history exists, and the right button follows shareEnabled.
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        if (noNetView != null) {
            noNetView.setVisibility(View.GONE);
        }
        if (rightButton != null) {
            rightButton.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
        }
        if (rightIcon != null && shareEnabled) {
            rightIcon.setText(R.string.icon_font_gengduo1);
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void updateTitle(String title) {
        setTitle(title);
    }

    /** The page names its help page; the subclass shows the help button for it. */
    protected void setHelpTag(String helpTag) {
    }

    protected void setCurrentUrl(String url) {
        currentUrl = url;
    }

    protected void onPageLoadFinished() {
        // Only pages of an app (setAppId) are reported, with the url of the page that just loaded.
        if (needReport) {
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", styleId);
            params.put("orgId", String.valueOf(orgId));
            openUrlWithParams(currentUrl, params);
        }
    }

    /**
     * Pages load http(s) and file urls themselves. native:// (and ccoa://, belrebex://) calls go to the
     * bridge; any other scheme (tel:, mailto:, sms: ...) goes to the app that handles it.
     */
    protected boolean shouldOverrideUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A url with no scheme, or one starting with http or file, loads normally, and the page it
        // came from is kept in lastUrl.
        if (scheme == null || scheme.startsWith("http") || "file".equals(scheme)) {
            lastUrl = currentUrl;
            return false;
        }
        if ("native".equals(scheme) || "ccoa".equals(scheme) || "belrebex".equals(scheme)) {
            String host = uri.getHost();
            if (schemaController != null && schemaController.contains(host)) {
                String callback = uri.getQueryParameter("callback");
                schemaController.onSchemaCall(callback == null ? "" : callback, host, uri.getQueryParameter("data"));
            } else {
                CommonRedirectActivity.startActivity(getActivity(), url);
            }
            return true;
        }
        // Any other scheme goes to whatever app handles it; if none does, the link is dropped, and
        // true is returned either way so the WebView never loads it.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }

    /** Long press on the page; nothing by default. */
    protected void onLongPress() {
    }

    protected void chooseFile() {
        // Asks for any openable file; with no picker installed the page gets null at once instead
        // of waiting.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            getActivity().startActivityForResult(intent, REQUEST_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            onFileChosen(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_FILE) {
            // A cancel, or a result without data, reaches the page as null.
            onFileChosen(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back runs handleBackPress and finishes the activity only when the page did not use the
        // press; the help button's tag carries the url of the help page.
        if (id == R.id.back) {
            if (!handleBackPress()) {
                getActivity().finish();
            }
        } else if (id == R.id.close) {
            getActivity().finish();
        } else if (id == R.id.common_webview_right) {
            onMenuClick(v);
        } else if (id == R.id.webview_no_net) {
            proxyWebview.reload();
        } else if (id == R.id.help_iv && v.getTag() != null) {
            CommonWebViewActivity.startActivity(getActivity(), v.getTag().toString());
        }
    }

    /** One page menu runs at once; several, or the share actions, open a list under the button. */
    private void onMenuClick(View anchor) {
        // A single menu runs at once. In the list, items holds either menu names or Action
        // objects, never both, so a list position maps to a menus index only in the menu case.
        if (menus != null && menus.size() == 1) {
            runMenu(menus.get(0));
            return;
        }
        List<Object> items = new ArrayList<>();
        if (menus != null && !menus.isEmpty()) {
            for (WebMenu menu : menus) {
                items.add(menu.getName());
            }
        } else if (shareEnabled) {
            // Forward shares the current url, or the first one if none has started, with the
            // page's meta description or else its title.
            Uri uri = Uri.parse(currentUrl == null ? url : currentUrl);
            items.add(new ForwardAction(getString(R.string.core_web_forward), this, TextUtils.isEmpty(pageDescription)
                    ? title : pageDescription, "", uri.toString(), uri.getHost(), ""));
            items.add(new HomeAction(getString(R.string.core_web_home), this));
        } else {
            return;
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            actionMenu.dismiss();
            Object item = items.get(position);
            if (item instanceof Action) {
                ((Action) item).run(getActivity());
            } else {
                runMenu(menus.get(position));
            }
        });
        // A focusable popup half the screen wide, for example 540 px on a 1080 px screen.
        actionMenu = new PopupWindow(list, getResources().getDisplayMetrics().widthPixels / 2,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        actionMenu.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
        actionMenu.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    /** A menu action is a url to open, a native:// call, or a script for the page. */
    private void runMenu(WebMenu menu) {
        String action = menu.getAction();
        // A javascript: action runs in the page; any other action is loaded only when
        // shouldOverrideUrl lets it through (http or file), so a tel: action opens the dialer
        // instead.
        if (action.startsWith("javascript:")) {
            proxyWebview.loadUrl(action);
        } else if (!shouldOverrideUrl(action)) {
            proxyWebview.loadUrl(action);
        }
    }

    @Override
    public void onAction(Action action) {
        // Any action run from the menu closes the menu.
        if (actionMenu != null && actionMenu.isShowing()) {
            actionMenu.dismiss();
        }
    }

    public void setNavColor(String navColor) {
        this.navColor = navColor;
    }

    public void setWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public void setNavibarVisible(boolean visible) {
        this.showTitle = visible;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setCookieEnabled(boolean cookieEnabled) {
        this.cookieEnabled = cookieEnabled;
    }

    /** With share the menu button stays on every page, for the forward and home actions. */
    public void setShareEnabled(boolean shareEnabled) {
        // Sets both the share actions and keeping the menu button across pages.
        this.shareEnabled = shareEnabled;
        keepMenuVisible = shareEnabled;
    }

    /** The app the page belongs to: its visits are reported, and some apps style the bar. */
    public void setAppId(String appId) {
        this.styleId = appId;
        // A non-empty app id turns on visit and close reports.
        needReport = !TextUtils.isEmpty(appId);
    }

    public void setToken(String token, boolean postToken) {
        // The token is read by initWebView, which sends it as a POST body or as a query parameter
        // depending on postToken.
        this.token = token;
        this.postToken = postToken;
    }

    /** Own pages hand their html through window.HTMLOUT; its description is what a forward shows. */
    public class JsBridgeObject {

        @JavascriptInterface
        public void processHTML(String html) {
            // Called from script on a background thread; pageDescription is read later by
            // onMenuClick. <meta name="description" content="Weekly report"> gives "Weekly
            // report", and no match gives null, so forward falls back to the title.
            Matcher matcher = DESCRIPTION.matcher(html);
            pageDescription = matcher.find() ? matcher.group(1) : null;
        }
    }

    /**
     * Matches a name attribute followed by content, with single or double quotes and in any case;
     * the captured text stops at the first quote.
     */
    private static final Pattern DESCRIPTION = Pattern.compile(
            "<meta\\s+name=[\"']description[\"']\\s+content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
}
