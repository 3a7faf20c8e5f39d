/*
 * Serves a fixed list of setting fragments as pager pages, with the tab titles read once from a
 * string-array resource in the same order.
 */
package com.belrebex.mail.activity.setup.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrebex.mail.activity.setup.fragment.MailSettingFragment;

import java.util.List;

/**
 * The server setting tabs, titled from a string array.
 */
public class MailTabLaoutPagerAdapter extends FragmentPagerAdapter {
    private final List<MailSettingFragment> fragments;
    private final String[] titles;

    public MailTabLaoutPagerAdapter(Context context, FragmentManager fm, List<MailSettingFragment> fragments, int titlesRes) {
        super(fm);
        this.fragments = fragments;
        // The array needs at least one entry per fragment, or getPageTitle throws
        // ArrayIndexOutOfBoundsException for the extra pages.
        this.titles = context.getResources().getStringArray(titlesRes);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
