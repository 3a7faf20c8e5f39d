/*
 * Shows a small set of pages as a long repeating run. When there is more than one real page, it
 * reports a thousand copies and maps each pager position back to a real index. Each data change
 * rebuilds every page and passes the new real count to the RollPagerView.
 */
package com.belrebex.component.widget.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.widget.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {

    private static final int LOOP_PAGES = 1000;

    private final RollPagerView viewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.viewPager = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        // With one page or none there is nothing to loop, so the real count is kept as is; 3 real
        // pages give 3000.
        return real <= 1 ? real : real * LOOP_PAGES;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 real pages, position 1501 asks for page 1.
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        viewPager.onDataSetChanged(getRealCount());
    }
}
