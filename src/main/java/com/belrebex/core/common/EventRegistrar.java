package com.belrebex.core.common;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.router.BaseRouteProvider;
import com.belrebex.router.RouteContract;
import com.belrebex.router.RouteService;

/**
 * Serves the router's ActionService: the action of a banner, notice or card is a link, opened as a
 * web page when it is http(s), or through the deep-link screen (bridge calls, app links) otherwise.
 */
public class EventRegistrar extends BaseRouteProvider implements RouteContract.ActionService {

    @Override
    public Class<? extends RouteService> getClazz() {
        return RouteContract.ActionService.class;
    }

    @Override
    public void handleAction(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.startsWith("http")) {
            CommonWebViewActivity.startActivity(context, action);
        } else {
            CommonRedirectActivity.startActivity(context, action);
        }
    }
}
