/*
 * Shows a list of fragments, which the caller passes in and shares, as pages, and lets one page's
 * fragment be swapped in place.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a list of fragments; a page's fragment can be swapped for another.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the fragment's hash, so a swapped-in fragment gets a new id and is
        // not confused with the cached one.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list reports POSITION_NONE, so the pager drops its page on
        // notifyDataSetChanged.
        return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    public void replaceFragment(Fragment fragment, int position) {
        Fragment old = fragments.get(position);
        if (old == fragment) {
            return;
        }
        if (old.isAdded()) {
            // The old fragment is removed at once, before the list changes, so the manager no
            // longer holds it when the new page is built.
            fragmentManager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        fragments.set(position, fragment);
        notifyDataSetChanged();
    }
}
