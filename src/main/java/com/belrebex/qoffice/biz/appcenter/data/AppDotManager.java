/*
 * Contract for per-org red dots on apps, with a count and a notify option, and for new or hot tags
 * shown on a TextView.
 */
package com.belrebex.qoffice.biz.appcenter.data;

import android.widget.TextView;

public interface AppDotManager {

    boolean hasRedDot(String appId, long orgId);

    void setRedDot(String appId, long orgId, int count, boolean notify);

    void showNewHotTag(String uniqueId, boolean isNew, boolean isHot, TextView tagView);

    void clearNewHotTag(String uniqueId, boolean isNew, boolean isHot, TextView tagView);
}
