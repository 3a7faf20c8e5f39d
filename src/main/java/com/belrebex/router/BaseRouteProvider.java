package com.belrebex.router;

/**
 * A provider registers itself in the Router under the contract interface that getClazz names.
 */
public abstract class BaseRouteProvider {

    public abstract Class<? extends RouteService> getClazz();

    public void register() {
        Router.register(getClazz(), this);
    }
}
