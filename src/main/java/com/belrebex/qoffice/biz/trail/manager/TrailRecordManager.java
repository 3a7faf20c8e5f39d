/*
 * Exposes the data package's record manager under this package, adding nothing.
 */
package com.belrebex.qoffice.biz.trail.manager;

public class TrailRecordManager extends com.belrebex.qoffice.biz.trail.data.TrailRecordManager {
}
