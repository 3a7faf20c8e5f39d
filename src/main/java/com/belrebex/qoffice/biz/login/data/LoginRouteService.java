/*
 * Exposes login state to the router. getClazz registers it under RouteContract.LoginRoute, and
 * isLoggedIn, getServerTime and getUid delegate to the AccountManager singleton, so the class
 * keeps no state of its own.
 */
package com.belrebex.qoffice.biz.login.data;

import com.belrebex.router.BaseRouteProvider;
import com.belrebex.router.RouteContract;
import com.belrebex.router.RouteService;

public class LoginRouteService extends BaseRouteProvider implements RouteContract.LoginRoute {

    @Override
    public Class<? extends RouteService> getClazz() {
        return RouteContract.LoginRoute.class;
    }

    @Override
    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    @Override
    public long getServerTime() {
        return AccountManager.getInstance().getServerTime();
    }

    @Override
    public String getUid() {
        return AccountManager.getInstance().getUid();
    }
}
