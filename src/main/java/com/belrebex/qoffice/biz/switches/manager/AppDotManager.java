/*
 * Declares one check, hasApp, that an implementation answers for an app id.
 */
package com.belrebex.qoffice.biz.switches.manager;

public interface AppDotManager {

    boolean hasApp(String appId);
}
