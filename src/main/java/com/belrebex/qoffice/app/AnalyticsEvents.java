/*
 * Exposes the analytics AnalyticsEvents type under the app package, adding no members.
 */
package com.belrebex.qoffice.app;

public class AnalyticsEvents extends com.belrebex.qoffice.analytics.AnalyticsEvents {
}
