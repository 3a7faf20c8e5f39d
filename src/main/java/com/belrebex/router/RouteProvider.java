/*
 * Marker for provider contracts; being a RouteService, they can register in Router.
 */
package com.belrebex.router;

public interface RouteProvider extends RouteService {
}
