package com.belrebex.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a screen by its class name. The params ("a=1&b=2") travel as the query of the intent's
 * data, where the screen reads them with getQueryParameter.
 */
public class RouteBuilder {

    public static RouteBuilder get(Context context) {
        return new RouteBuilder();
    }

    public void open(Context context, String className, String params) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.setData(Uri.parse(RouterConfig.appPackage + "://" + className + "?" + params));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
