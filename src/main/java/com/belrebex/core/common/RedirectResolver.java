package com.belrebex.core.common;

import android.app.Activity;
import android.net.Uri;

import com.belrebex.core.util.AppUtils;

/**
 * Finds the handler of a link opened from outside. http links of the app's own domains open as a web
 * page with the login cookie; no other link has a handler here (null), the caller opens other http
 * links as plain web pages and offers an upgrade for links of schemes it does not know.
 */
public class RedirectResolver {

    public static RedirectHandler resolve(Uri data, RedirectListener listener) {
        return null;
    }

    public static RedirectHandler resolveHttp(Uri data, String first, String second, RedirectListener listener) {
        if (!AppUtils.isUbanDomain(data.toString())) {
            return null;
        }
        return new RedirectHandler() {
            @Override
            public boolean prepare(RedirectListener listener) {
                return true;
            }

            @Override
            public void redirect(Activity activity) {
                CommonWebViewActivity.startActivity(activity, data.toString(), true);
            }
        };
    }
}
