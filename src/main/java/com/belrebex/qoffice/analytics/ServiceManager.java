/*
 * Inherits the shared graph; its static getters return the one AppContext instance.
 */
package com.belrebex.qoffice.analytics;

public class ServiceManager extends com.belrebex.qoffice.analytics.AppContext {
}
