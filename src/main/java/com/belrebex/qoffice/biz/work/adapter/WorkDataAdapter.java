/*
 * Gives a ViewPager a ready-made list of page views. Each view is added to the container when the
 * pager asks for that position and removed when the pager discards it.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WorkDataAdapter extends PagerAdapter {

  private List<View> pages;

  public WorkDataAdapter(List<View> pages) {
    this.pages = pages;
  }

  public void setPages(List<View> pages) {
    this.pages = pages;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null list counts as zero pages, so a pager can hold this adapter before any pages exist.
    if (pages == null) {
      return 0;
    }
    return pages.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = pages.get(position);
    container.addView(view);
    return view;
  }

  @Override
  public int getItemPosition(Object object) {
    // Returning POSITION_NONE makes the pager drop every current page after notifyDataSetChanged,
    // so setPages rebuilds all pages from the new list.
    return POSITION_NONE;
  }
}
