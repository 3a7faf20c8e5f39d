/*
 * Names the analytics AnalyticsEvents in the common package, adding nothing.
 */
package com.belrebex.qoffice.common;

public class AnalyticsEvents extends com.belrebex.qoffice.analytics.AnalyticsEvents {
}
