/*
 * Contract for asking whether an app with the given id is present.
 */
package com.belrebex.qoffice.biz.apps.manager;

public interface AppDotManager {

    boolean hasApp(String appId);
}
