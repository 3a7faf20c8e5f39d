/*
 * Marker that every contract must extend to be registered in Router's table.
 */
package com.belrebex.router;

public interface RouteService {
}
