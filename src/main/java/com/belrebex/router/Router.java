package com.belrebex.router;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table through which one package reaches another's services (by contract interface) and
 * screens (by class name).
 */
public class Router {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static void register(Class<? extends RouteService> clazz, Object service) {
        services.put(clazz, service);
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public static RouteBuilder getRouter(Context context) {
        return RouteBuilder.get(context);
    }
}
