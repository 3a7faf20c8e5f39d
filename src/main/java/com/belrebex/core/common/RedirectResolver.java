package com.belrebex.core.common;

import android.app.Activity;
import android.net.Uri;

import com.belrebex.core.util.AppUtils;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;

/**
 * Finds the handler of a link opened from outside. http links of the app's own domains open as a web
 * page with the login cookie; ccoa://schedule?type=&id= (DensityUtil.buildAction) opens the meeting (type 3) or the
 * team reminder or notice (2, 5) it names, and belrebex://app?appid= opens that app with the link's other parameters;
 * no other link has a handler here (null), the caller opens other http links as plain web pages and offers an
 * upgrade for links of schemes it does not know.
 */
public class RedirectResolver {

    public static RedirectHandler resolve(Uri data, RedirectListener listener) {
        boolean app = "belrebex".equals(data.getScheme()) && "app".equals(data.getHost()) && data.getQueryParameter("appid") != null;
        String type = "ccoa".equals(data.getScheme()) && "schedule".equals(data.getHost())
                && String.valueOf(data.getQueryParameter("id")).matches("\\d{1,18}") ? data.getQueryParameter("type") : null;
        if (!app && !"2".equals(type) && !"3".equals(type) && !"5".equals(type)) {
            return null;
        }
        return new RedirectHandler() {
            @Override
            public boolean prepare(RedirectListener listener) {
                return true;
            }

            @Override
            public void redirect(Activity activity) {
                if (app) {
                    Uri.Builder params = new Uri.Builder();
                    for (String name : data.getQueryParameterNames()) {
                        if (!name.equals("appid")) {
                            params.appendQueryParameter(name, data.getQueryParameter(name));
                        }
                    }
                    AppUtils.openAppWithParams(activity, data.getQueryParameter("appid"), params.build().getEncodedQuery(), "", 0, false);
                } else if ("3".equals(type)) {
                    MeetRemindDetailActivity.startActivity(activity, Long.parseLong(data.getQueryParameter("id")));
                } else {
                    TeamRemindDetailActivity.startActivity(activity, Long.parseLong(data.getQueryParameter("id")));
                }
            }
        };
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
