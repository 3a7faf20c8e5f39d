/*
 * Inherits the shared graph; its static getters return the one AppContext instance.
 */
package com.belrebex.qoffice.analytics;

public class ServiceCenter extends com.belrebex.qoffice.analytics.AppContext {
}
