package com.belrebex.component.widget.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;

public class RollPagerView extends RelativeLayout {

    private static final long ROLL_DELAY = 3000;

    private final ViewPager viewPager;
    private ShapeHintView hintView;
    private int realCount;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (realCount > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                postDelayed(this, ROLL_DELAY);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(realCount == 0 ? 0 : position % realCount);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        onDataSetChanged(adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount());
    }

    public void setHintView(ShapeHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        if (hintView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(hintView, lp);
            hintView.initView(realCount, 1);
        }
    }

    public void scrollToItem(int index, int count) {
        if (count <= 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        viewPager.setCurrentItem(current - current % count + index);
    }

    public void onDataSetChanged(int count) {
        realCount = count;
        if (hintView != null) {
            hintView.initView(count, 1);
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (count > 1 && adapter != null && viewPager.getCurrentItem() < count) {
            int middle = adapter.getCount() / 2;
            viewPager.setCurrentItem(middle - middle % count, false);
        }
        removeCallbacks(rollTask);
        postDelayed(rollTask, ROLL_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(rollTask);
        postDelayed(rollTask, ROLL_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }
}
