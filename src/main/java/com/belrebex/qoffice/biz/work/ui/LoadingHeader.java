/*
 * Drives a header area that holds a pager of supplied View pages, a dot indicator, and a separate
 * loading layout and spinner image. The constructor binds the views and records the time of every
 * touch on the pager. setData installs or updates the adapter, shows or hides the root, rebuilds
 * the indicator for two or more pages and restarts auto-scroll. Auto-scroll uses a Timer whose
 * ScrollTask runs off the main thread and posts to ScrollHandler, which moves the pager on by one
 * page and wraps to the first. Both helpers hold the header only weakly, so they stop acting once
 * it is collected.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.qoffice.biz.work.adapter.WorkDataAdapter;
import com.belrebex.uban.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingHeader implements ViewPager.OnPageChangeListener, LoadingHeader2 {

    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.vp_data)
    ViewPager mViewPager;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;

    private Context context;
    /**
     * Milliseconds used for the timer's first delay and its repeat period, and also the quiet time
     * needed after a touch before a tick may advance; zero or less turns auto-scroll off.
     */
    private int interval = 5000;
    /**
     * Time of the latest touch on the pager; the touch listener writes it and the timer thread
     * reads it.
     */
    private long lastTouchTime;
    /**
     * A Handler built with no Looper argument attaches to the constructing thread's looper, so
     * page changes run there and not on the timer thread.
     */
    private ScrollHandler handler = new ScrollHandler(this);
    private Timer timer;
    private ShapeHintView hintView;

    private WorkDataAdapter adapter;

    private static final class ScrollHandler extends Handler {

        private WeakReference<LoadingHeader> headerRef;

        public ScrollHandler(LoadingHeader header) {
            this.headerRef = new WeakReference<>(header);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingHeader header = headerRef.get();
            if (header != null && header.getViewPager() != null) {
                // Example: with 3 pages and item 2 showing, next is 3, which is not below the
                // count, so it wraps to 0.
                int next = header.getViewPager().getCurrentItem() + 1;
                if (next >= header.getAdapter().getCount()) {
                    next = 0;
                }
                header.getViewPager().setCurrentItem(next);
                // If the page count has dropped to one or none, the timer is cancelled and ticks
                // stop.
                if (header.getAdapter().getCount() <= 1) {
                    header.stopAutoScroll();
                }
            }

        }
    }

    private static class ScrollTask extends TimerTask {

        private WeakReference<LoadingHeader> headerRef;

        public ScrollTask(LoadingHeader header) {
            headerRef = new WeakReference<>(header);
        }

        @Override
        public void run() {
            LoadingHeader header = headerRef.get();
            if (header != null) {
                // A tick posts only when more than one interval has passed since the last touch;
                // with interval 5000 and a touch 3000 ms ago this tick is skipped and a later one
                // decides.
                if (System.currentTimeMillis() - header.lastTouchTime > header.interval) {
                    header.handler.sendEmptyMessage(0);
                }
            } else {
                // Once the header has been collected the task cancels itself so the timer stops
                // running it.
                this.cancel();
            }
        }
    }

    public LoadingHeader(View view, Context context) {
        // The fields must be bound before the lines below reach mViewPager.
        ButterKnife.bind(this, view);
        this.context = context;
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOnTouchListener((v, event) -> {
            lastTouchTime = System.currentTimeMillis();
            // Returning false leaves the event to the pager, so swiping still works while the
            // touch time is recorded.
            return false;
        });
    }

    @Override
    public void setData(List<View> pages) {
        // The first call creates and attaches the adapter; later calls only swap its page list and
        // keep the same adapter instance.
        if (adapter == null) {
            adapter = new WorkDataAdapter(pages);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setPages(pages);
        }
        // The pager takes room only while it has pages.
        mRlRoot.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        // The indicator appears only for two or more pages; for fewer, any earlier indicator is
        // detached from the root.
        if (pages != null && pages.size() >= 2) {
            setHintView(new ShapeHintView(context) {
                @Override
                public Drawable makeFocusDrawable() {
                    return getResources().getDrawable(com.belrebex.base.R.drawable.hint_work_focus);
                }

                @Override
                public Drawable makeNormalDrawable() {
                    return getResources().getDrawable(com.belrebex.base.R.drawable.hint_work_normal);
                }
            });
            // Syncs the dots with the page now showing, which may not be the first after an
            // update.
            hintView.setCurrent(mViewPager.getCurrentItem());
        } else {
            if (hintView != null) {
                mRlRoot.removeView(hintView);
            }
        }
        // Restarted on every call; startAutoScroll itself skips the timer when the adapter holds
        // one page or none.
        startAutoScroll();
    }

    /**
     * 设置页码view
     */
    private void setHintView(ShapeHintView hintView) {
        // Detaching the previous indicator first keeps repeated setData calls from stacking
        // indicators.
        if (this.hintView != null) {
            mRlRoot.removeView(this.hintView);
        }
        if (hintView == null) {
            return;
        }
        this.hintView = hintView;
        layoutHintView();
    }

    private void layoutHintView() {
        // Right padding of 10 dp and bottom padding of 12.5 dp keep the dots off the root's
        // bottom-right corner.
        hintView.setPadding(0, 0, DensityUtil.dp2px(10), DensityUtil.dip2px(context, 12.5f));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hintView.setLayoutParams(lp);
        // The dot count follows the adapter, or is 0 when no adapter exists yet.
        hintView.initView(adapter != null? adapter.getCount(): 0, 1);
        mRlRoot.addView(hintView);
    }

    @Override
    public RelativeLayout getLayout() {
        return mRlLoading;
    }

    @Override
    public View getLoadingView() {
        return mIvCircle;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the highlighted dot to the page the pager just selected.
        hintView.setCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public WorkDataAdapter getAdapter() {
        return adapter;
    }

    private void startAutoScroll() {
        if (interval <= 0 || adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // Any running timer is cancelled before a new one is made, so only one task ticks at a
        // time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after one interval, then one every interval; 5000 gives ticks at 5
        // s, 10 s and so on.
        timer.schedule(new ScrollTask(this), interval, interval);
    }

    /**
     * Cancels and drops the timer; with no timer it does nothing.
     */
    private void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
