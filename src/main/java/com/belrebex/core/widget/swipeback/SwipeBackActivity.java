/*
 * Wraps the window content in a SwipeBackLayout after the activity is created.
 */
package com.belrebex.core.widget.swipeback;

import android.os.Bundle;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.BasePresenter;

/**
 * A screen that the user can close by swiping from the left edge.
 */
public class SwipeBackActivity<P extends BasePresenter> extends AppBaseActivity<P> {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after onCreate has set the content, so the decor view's first child exists to
        // be moved.
        getSwipeBackLayout().attachToActivity();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }
}
