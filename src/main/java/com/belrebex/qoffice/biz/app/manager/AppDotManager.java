/*
 * Adds nothing: exposes the appdot.switches dot contract under this package.
 */
package com.belrebex.qoffice.biz.app.manager;

public interface AppDotManager extends com.belrebex.qoffice.biz.appdot.switches.AppDotManager {
}
