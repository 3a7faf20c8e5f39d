package com.belrebex.pedometer.api;

import android.app.Activity;

import com.belrebex.router.BaseRouteProvider;
import com.belrebex.router.RouteContract;
import com.belrebex.router.RouteService;
import com.belrebex.router.Router;

/**
 * Shares a step result into a chat: the link goes on as a step card through the chat's
 * StepForwardService.
 */
public class PedometerProvider extends BaseRouteProvider implements RouteContract.ShareService {
    @Override
    public Class<? extends RouteService> getClazz() {
        return RouteContract.ShareService.class;
    }

    @Override
    public void share(String url, String content, Activity activity) {
        Router.getService(RouteContract.StepForwardService.class).forwardStep(url, content, activity);
    }
}
