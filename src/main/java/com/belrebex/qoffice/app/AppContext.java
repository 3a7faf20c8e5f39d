/*
 * Inherits the shared graph; its static getters return the one AppContext instance.
 */
package com.belrebex.qoffice.app;

public class AppContext extends com.belrebex.qoffice.analytics.AppContext {
}
