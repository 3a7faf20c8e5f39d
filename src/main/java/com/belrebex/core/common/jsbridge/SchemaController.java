/*
 * Runs one native request from a page and answers it. onSchemaCall turns the data string into
 * JSON, picks the action by the lower-cased host, and sends a single result through
 * ResponeUtil.callJsNew on the ProxyWebview. Actions about the page itself go to the PageListener,
 * which the screen sets and which may be null; the other actions work on the Activity directly. A
 * caller can use contains to check a host before passing it in.
 */
package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.model.WebMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The native side of the JS bridge: a page calls native://host?callback=id&data={json}, the host names
 * the action, and the answer goes back to window.JSBridge.onSuccess(id, ...).
 */
public class SchemaController {

    /** What a page may ask of the screen that shows it. */
    public interface PageListener {
        void onTitle(String title);

        void onMenus(List<WebMenu> menus);

        void onHelp(String helpTag);

        JSONObject getPageInfo() throws JSONException;
    }

    /**
     * The names are kept in lower case. Both contains and onSchemaCall lower-case the host, so
     * SetTitle and settitle match alike.
     */
    private static final List<String> HOSTS = Arrays.asList("close", "openurl", "settitle", "setmenu", "sethelp", "getpageinfo",
            "toast", "copy", "call");

    private final Activity activity;
    private final ProxyWebview proxyWebview;
    private PageListener pageListener;

    public SchemaController(Activity activity, ProxyWebview proxyWebview) {
        this.activity = activity;
        this.proxyWebview = proxyWebview;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public boolean contains(String host) {
        return host != null && HOSTS.contains(host.toLowerCase());
    }

    /**
     * host must not be null here, unlike in contains, because it is lower-cased without a check.
     */
    public void onSchemaCall(String callbackId, String host, String data) {
        JSONObject params;
        try {
            // Empty or unparsable data becomes an empty object, so every optString below returns
            // an empty string. For example, data of {bad gives settitle an empty title.
            params = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            params = new JSONObject();
        }
        // Only getpageinfo replaces this value, so every other action answers the page with an
        // empty string.
        Object result = "";
        switch (host.toLowerCase()) {
            case "close":
                activity.finish();
                break;
            case "openurl":
                CommonWebViewActivity.startActivity(activity, params.optString("url"));
                break;
            case "settitle":
                if (pageListener != null) {
                    pageListener.onTitle(params.optString("title"));
                }
                break;
            case "setmenu":
                if (pageListener != null) {
                    // A missing menus key falls back to [], which Gson turns into an empty list.
                    List<WebMenu> menus = new Gson().fromJson(params.optString("menus", "[]"),
                            new TypeToken<List<WebMenu>>() {}.getType());
                    pageListener.onMenus(menus);
                }
                break;
            case "sethelp":
                if (pageListener != null) {
                    pageListener.onHelp(params.optString("url"));
                }
                break;
            case "getpageinfo":
                if (pageListener != null) {
                    try {
                        result = pageListener.getPageInfo();
                    } catch (JSONException e) {
                        result = "";
                    }
                }
                break;
            case "toast":
                Toast.makeText(activity, params.optString("text"), Toast.LENGTH_SHORT).show();
                break;
            case "copy":
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, params.optString("text")));
                break;
            case "call":
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.optString("phone"))));
                break;
            // An unknown host returns before the reply is sent, so the page's callback is never
            // called.
            default:
                return;
        }
        // Reached for every known host, even when pageListener was null and nothing else happened.
        ResponeUtil.callJsNew(proxyWebview, callbackId, result);
    }
}
