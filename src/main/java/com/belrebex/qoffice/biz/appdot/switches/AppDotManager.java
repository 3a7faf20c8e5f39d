/*
 * Contract for per-org app dots with a count and an option to notify, and for showing or clearing
 * new or hot dots on a TextView.
 */
package com.belrebex.qoffice.biz.appdot.switches;

import android.widget.TextView;

public interface AppDotManager {

    boolean hasAppDot(String appId, long orgId);

    void setAppDot(String appId, long orgId, int count, boolean notify);

    void showNewDot(String uniqueId, boolean isNew, boolean isHot, TextView tagView);

    void clearNewDot(String uniqueId, boolean isNew, boolean isHot, TextView tagView);
}
