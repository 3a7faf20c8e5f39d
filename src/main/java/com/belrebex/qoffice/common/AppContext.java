/*
 * Names the analytics AppContext in the common package, adding nothing.
 */
package com.belrebex.qoffice.common;

public class AppContext extends com.belrebex.qoffice.analytics.AppContext {
}
