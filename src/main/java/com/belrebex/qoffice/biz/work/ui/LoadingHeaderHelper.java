/*
 * Slides a pull header by changing its layout's top margin and spins its loading view with an
 * ObjectAnimator. init must run first: it builds the header, caches its layout and loading view,
 * records the layout's starting top margin and prepares the rotation animator. reset then animates
 * the margin back to that recorded value over 300 ms and ends the rotation when the slide
 * finishes. setData forwards views to the header once it exists.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.belrebex.base.R;
import com.belrebex.component.widget.animator.SimpleAnimatorListener;
import com.belrebex.core.widget.pullrv.PullHeader;
import com.belrebex.core.widget.pullrv.PullListener;

import java.util.List;

public class LoadingHeaderHelper implements PullHeader {


    private boolean initialized = false;
    /**
     * Margin captured in init; animateHeader always slides the layout back to this value.
     */
    private int defaultTopMargin;

    private PullListener listener;

    /**
     * Repeated calls build a new header and animator rather than reuse the earlier ones.
     */
    public void init(View funcView, Context context) {
        initialized = true;
        header  = new LoadingHeader(funcView, context);
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.work_header_height);
        headerLayout = header.getLayout();
        // Assumes the header layout sits in a RelativeLayout; the cast throws for any other kind
        // of layout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        defaultTopMargin = layoutParams.topMargin;
        loadingMargin = funcView.getContext().getResources().getDimensionPixelSize(R.dimen.loading_margin);


        loadingView = header.getLoadingView();
        // One full turn per second, repeated forever with a linear interpolator so the speed stays
        // constant across loops; init only configures it.
        rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }


    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onPull(int offset) {
    }

    /**
     * The changed params are set back on the layout so the new margin takes effect on the next
     * layout pass.
     */
    private void setTopMargin(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        headerLayout.setLayoutParams(layoutParams);
        headerLayout.requestLayout();
    }

    // slides the header back to its default margin, then stops the loading rotation
    private void animateHeader() {
        // Starts from whatever margin the header has now; for example, 120 px down to a default of
        // 0 px over 300 ms, with each frame applied through setTopMargin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.topMargin, defaultTopMargin);
        valueAnimator.addUpdateListener(animation -> setTopMargin((int) animation.getAnimatedValue()));
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        // Attaching the end listener after start() still works, since a 300 ms animation cannot
        // end within this same call.
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotateAnimator.end();
            }
        });
    }

    private RelativeLayout headerLayout;

    private LoadingHeader2 header;
    private View loadingView;
    private ObjectAnimator rotateAnimator;


    private boolean refreshing;

    @Override
    public void onRefresh() {
    }

    @Override
    public void onFinish() {
    }

    /**
     * Needs init first, because animateHeader reads headerLayout; refreshing is cleared at once,
     * not when the slide completes.
     */
    public void reset() {
        animateHeader();
        refreshing = false;
    }

    private int headerHeight;


    private int loadingMargin;


    public void setListener(PullListener listener) {
        this.listener = listener;
    }


    /**
     * Skipped before init, since header is only assigned there.
     */
    public void setData(List<View> list) {
        if (header != null) header.setData(list);
    }
}
