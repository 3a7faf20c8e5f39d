/*
 * Supplies a ViewPager with two fragment pages, titled from PAGE_TITLE_IDS. The page count comes
 * from the title array, not the fragments list, so the list must hold at least two fragments.
 * replaceFragment swaps a slot in the shared list. After that, getItemPosition reports
 * POSITION_NONE for the fragment that left the list, which lets the pager drop and rebuild that
 * page on its next data-set change. When the share-tab flag is on, the second page's title gets an
 * icon after it.
 */
package com.belrebex.qoffice.biz.clouddisk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.ShareTabHelper;

import java.util.ArrayList;

public class DiskHomeViewPagerAdapter extends FragmentStatePagerAdapter {

    public static final int[] PAGE_TITLE_IDS = {
            R.string.my_disk,
            R.string.my_disk_share
    };

    private Context context;

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public DiskHomeViewPagerAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        fragmentManager = fm;
        this.fragments = fragments;
    }

    /**
     * Any position other than 0 replaces slot 1, so a pos of 5 also targets the second page.
     */
    public void replaceFragment(int pos, Fragment fragment) {
        if (pos == 0) {
            fragments.remove(0);
            fragments.add(0, fragment);
        } else {
            fragments.remove(1);
            fragments.add(1, fragment);
        }
    }


    @Override
    public int getItemPosition(Object object) {
        // Returns the list index for a fragment still held in the list, and POSITION_NONE for null
        // or for a fragment no longer in it.
        if (object != null) {
            if (fragments.contains(object)) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i).equals(object)) {
                        return i;
                    }
                }
            }
        }
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return PAGE_TITLE_IDS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        boolean isShareTabEnable = ShareTabHelper.isShareTabEnabled();
        if (position == 1 && isShareTabEnable) {
            return getShareTabTitle(position);
        }
        // The modulo keeps the index inside the two-entry title array.
        return context.getString(PAGE_TITLE_IDS[position % PAGE_TITLE_IDS.length]);
    }


    /**
     * Appends a space and covers it with an ImageSpan, so the icon sits right after the title
     * text. For a title "X", the text becomes "X " and the span covers index 1 to 2. The bounds
     * are 8dp wide and 16dp tall, converted to pixels.
     */
    public SpannableString getShareTabTitle(int position) {
        Drawable drawable = context.getResources().getDrawable(com.belrebex.uban.R.drawable.disk_share_tab);
        int iconWidth = DensityUtil.dip2px(context, 8);
        drawable.setBounds(0, 0, iconWidth, iconWidth * 2);
        String title = context.getString(PAGE_TITLE_IDS[position % PAGE_TITLE_IDS.length]);
        SpannableString spannableString = new SpannableString(title + " ");
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, title.length(), title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
