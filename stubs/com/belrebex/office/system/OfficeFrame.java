// Stand-in for the office document reader's frame interface (the office SDK, not served): what
// the host answers the reader with.
package com.belrebex.office.system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.List;

public interface OfficeFrame {

    void showProgressBar(boolean visible);

    boolean handleAction(int cmdId, Object msg);

    void attachContentView();

    File getCacheDirectory();

    String getDefaultEncoding();

    void updateImages(List<Integer> list);

    int getToolbarHeight();

    void setFullScreen(boolean isFull);

    boolean isZoomEnabled();

    boolean isErrorDialogEnabled();

    boolean isPasswordDialogEnabled();

    boolean isProgressBarEnabled();

    boolean isFindDialogEnabled();

    Object getBackgroundColor();

    boolean isEncodingDialogEnabled();

    byte getTouchMode();

    boolean isFullScreen();

    void onLayoutComplete();

    void onPageChanged();

    void onZoomChanged();

    boolean isPageChangeEnabled();

    boolean onViewEvent(View v, MotionEvent e1, MotionEvent e2, float x, float y, byte touchAction);

    boolean isLogEnabled();

    byte getSnapMode();

    Activity getHostActivity();
}
