/*
 * Delivers a native result to a page's JSBridge by loading a javascript: URL that calls
 * window.JSBridge.onSuccess with the callback id and a {code:200} object. Both senders return
 * silently when the response is null, the callback id is empty or the web view is missing, so the
 * page's callback then never fires. The id is passed through escapeJsString, and the URL is built
 * and loaded inside a task given to ThreadUtils.execute.
 */
package com.belrebex.core.common.jsbridge;

import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class ResponeUtil {

    /**
     * Splices response.toString() into the script as raw JavaScript, so the text must already be a
     * valid literal; for example {"a":1} yields onSuccess('id',{"code":200,"data":{"a":1}}), while
     * an empty string leaves data out.
     */
    public static void callJsNew(final ProxyWebview proxyWebview, final String callbackId, final Object response) {
        if (response == null) {
            return;
        }
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        if (proxyWebview == null) {
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String fixStr = response.toString();

                // Backslashes stay as they are: they are the result text's own escapes, so doubling
                // them would end its strings early or send its escapes as literal text.
                fixStr = fixStr.replace("\r", "\\r").replace("\t", "\\t").replace("\n", "\\n");

                String jsCallbackId = escapeJsString(callbackId);

                String url;
                if (TextUtils.isEmpty(fixStr)) {
                    url = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200})", jsCallbackId);
                } else {
                    url = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200,\"data\":%s})", jsCallbackId,
                            fixStr);
                }

                proxyWebview.loadUrl(url);
            }
        });
    }

    /**
     * Unlike callJsNew, the result text is put into a map as the value of data and serialized with
     * JsonUtils.toJson, so it is not spliced into the script as raw code.
     */
    public static void callParentJs(final ProxyWebview webView, final String callbackId, final Object response) {
        if (response == null) {
            return;
        }
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        if (webView == null) {
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String fixStr = response.toString();

                String jsCallbackId = escapeJsString(callbackId);

                String url;
                if (TextUtils.isEmpty(fixStr)) {
                    url = String.format("javascript:window.JSBridge.onSuccess('%s',{\"code\":200})", jsCallbackId);
                } else {
                    Map<String, Object> respMap = new HashMap<>();
                    respMap.put("code", 200);
                    respMap.put("data", fixStr);
                    String responseJson = JsonUtils.toJson(respMap);

                    url = "javascript:window.JSBridge.onSuccess('" + jsCallbackId + "',"
                            + responseJson + ")";
                }

                webView.loadUrl(url);
            }
        });
    }

    /**
     * Makes a value fit inside the single-quoted literal the senders build: backslash and both
     * quote kinds get a backslash, CR and LF become \r and \n, and U+2028 and U+2029, which end a
     * line in JavaScript source, keep their escaped form; for example cb'1 becomes cb\'1.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                // % and < are written as hex escapes so neither character appears literally in the
                // URL text.
                case '%':
                    sb.append("\\x25");
                    break;
                case '<':
                    sb.append("\\x3c");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

}
