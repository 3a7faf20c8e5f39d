/*
 * Contract to bind and update a new or hot tag on a TextView, keyed by a unique id.
 */
package com.belrebex.qoffice.biz.appcenter.manager;

import android.widget.TextView;

public interface AppDotManager {

    void bindDot(String uniqueId, boolean isNew, boolean isHot, TextView tagView);

    void updateDot(String uniqueId, boolean isNew, boolean isHot, TextView tagView);
}
