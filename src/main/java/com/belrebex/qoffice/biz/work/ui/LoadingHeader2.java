/*
 * Declares what a header exposes: its root RelativeLayout, a way to receive a list of views, and
 * its loading view.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public interface LoadingHeader2 {
    RelativeLayout getLayout();

    void setData(List<View> list);

    View getLoadingView();
}
