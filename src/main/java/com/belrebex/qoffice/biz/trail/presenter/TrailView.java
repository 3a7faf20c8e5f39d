/*
 * Callback a trail presenter uses to hand a loaded record to the screen.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

public interface TrailView extends BaseView {
    void drawTrail(TrailRecord record);
}
