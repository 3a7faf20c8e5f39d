package com.belrebex.qoffice.a;

public class AnalyticsEvents extends com.belrebex.qoffice.analytics.AnalyticsEvents {
}
